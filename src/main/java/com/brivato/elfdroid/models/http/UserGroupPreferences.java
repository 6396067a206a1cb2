/*
 * Per-group notification settings: group id plus birthday-reminder and question-notification
 * switches, mapped from JSON keys.
 */
package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

public class UserGroupPreferences {

    @SerializedName("GroupID")
    public long GroupId;

    @SerializedName("EnableBirthdayReminders")
    public boolean EnableBirthdayReminders;

    @SerializedName("EnableQuestionNotifications")
    public boolean EnableQuestionNotifications;

}
