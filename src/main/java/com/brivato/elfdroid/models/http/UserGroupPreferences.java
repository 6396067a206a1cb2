package com.brivato.elfdroid.models.http;

import w6.c_2;

/**
 * Per-group settings: two notification toggles tied to GroupId.
 */
public class UserGroupPreferences {

    @c_2("GroupID")
    public long GroupId;

    @c_2("EnableBirthdayReminders")
    public boolean EnableBirthdayReminders;

    @c_2("EnableQuestionNotifications")
    public boolean EnableQuestionNotifications;

}
