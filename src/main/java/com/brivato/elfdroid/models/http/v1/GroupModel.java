/*
 * Group details: identifiers, owner, the restriction and visibility flags, and a summary of the
 * group's most recent exchange.
 */
package com.brivato.elfdroid.models.http.v1;

public class GroupModel {
    public String groupId;
    public int oldGroupId;
    public String name;
    public String ownerUserId;
    public boolean isQuestionFeatureRestricted;
    public boolean isContactInfoRestricted;
    public boolean isBirthdayAlertRestricted;
    public boolean isWallPostEmailRestricted;
    public boolean isMemberListHidden;
    public boolean isAutoDrawPrevented;

    public BasicExchangeModel mostRecentExchange;
}
