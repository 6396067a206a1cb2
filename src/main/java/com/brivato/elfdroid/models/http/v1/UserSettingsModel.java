/*
 * User settings as read from the backend. Most are primitive booleans, which stay false when Gson
 * finds no value for them.
 */
package com.brivato.elfdroid.models.http.v1;

import com.google.gson.annotations.SerializedName;

public class UserSettingsModel {

    // region Properties: Backend

    public boolean anonymizeGiftDiscoveries;
    public boolean isPrivate;
    /**
     * The JSON key comes from the annotation, not from the field name.
     */
    @SerializedName("subscribeNotifcations")
    public boolean subscribeNotifications;
    public boolean subscribeNewsletter;
    public boolean subscribeFollowingNotifications;
    public boolean subscribeFollowingBirthdayReminders;
    public boolean subscribeExchangeAnniversaryNotifications;
    /**
     * Unlike its neighbours, this is a wrapper Boolean, so it stays null when the value is absent.
     */
    public Boolean subscribePriceDropNotifications;
    public boolean subscribeGiftGuideFollowingNotifications;
    public boolean canRemindAboutBirthday;

    // endregion Properties: Backend

    // region Constructors

    public UserSettingsModel() {
    }

    // endregion Constructors

}
