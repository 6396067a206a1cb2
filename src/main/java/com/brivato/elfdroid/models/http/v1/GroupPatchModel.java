/*
 * Patch body with nullable Boolean flags, so a caller sets only the group flags it changes and
 * leaves the rest null.
 */
package com.brivato.elfdroid.models.http.v1;

public class GroupPatchModel {
    public Boolean isContactInfoRestricted;
    public Boolean isBirthdayAlertRestricted;
    public Boolean isWallPostEmailRestricted;
    public Boolean isMemberListHidden;
    public Boolean isAutoDrawPrevented;
}
