package com.brivato.elfdroid.models.http.v1;

/**
 * One child-parent link. Lists of the signed-in user's children fill child; a child's list of
 * parents fills parent.
 */
public class ChildAccountModel {
    public UserModel child;
    public UserModel parent;
}
