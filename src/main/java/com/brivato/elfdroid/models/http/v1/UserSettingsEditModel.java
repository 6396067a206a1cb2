/*
 * Partial settings update. Every field is a wrapper Boolean, so any setting can be left null,
 * unlike the primitive fields of UserSettingsModel.
 */
package com.brivato.elfdroid.models.http.v1;

import com.google.gson.annotations.SerializedName;

public class UserSettingsEditModel {

    // region Properties: Backend

    public Boolean anonymizeGiftDiscoveries;
    public Boolean isPrivate;
    /**
     * Gson uses the annotated key for this field in JSON, not the field name.
     */
    @SerializedName("subscribeNotifcations")
    public Boolean subscribeNotifications;
    public Boolean subscribeNewsletter;
    public Boolean subscribeFollowingNotifications;
    public Boolean subscribeFollowingBirthdayReminders;
    public Boolean subscribeExchangeAnniversaryNotifications;
    public Boolean subscribePriceDropNotifications;
    public Boolean subscribeGiftGuideFollowingNotifications;
    public Boolean canRemindAboutBirthday;

    // endregion Properties: Backend

}
