/*
 * Holds a single isFollowing flag.
 */
package com.brivato.elfdroid.models.http.v1;

public class FollowedGuideModel {

    public boolean isFollowing;
}
