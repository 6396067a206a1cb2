/*
 * Links a user to a group. Birthday alerts default to on, and isAdmin is what
 * isOrganizerOrAssistant reports.
 */
package com.brivato.elfdroid.models.http.v1;

public class GroupMemberModel {

    public GroupModel group;
    public UserModel user;
    public boolean isAdmin;

    public boolean isBirthdayAlertsEnabled = true;
    public boolean isTopicNotificationEnabled;

}
