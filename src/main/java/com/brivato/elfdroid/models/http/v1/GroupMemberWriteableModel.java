/*
 * Writable member settings whose Boolean wrappers may stay null when unset.
 */
package com.brivato.elfdroid.models.http.v1;

public class GroupMemberWriteableModel {

    public Boolean isBirthdayAlertsEnabled;
    public Boolean isTopicNotificationEnabled;

}
