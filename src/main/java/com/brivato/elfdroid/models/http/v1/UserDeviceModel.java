package com.brivato.elfdroid.models.http.v1;

public class UserDeviceModel {

    // region Properties

    private static final String android = "Android";

    public String deviceToken;
    /**
     * The field initializer runs before the constructor body, so the platform is always "Android"
     * unless it is reassigned later.
     */
    public String devicePlatform = android;

    // endregion Properties

    // region Constructors

    public UserDeviceModel(final String deviceToken) {
        this.deviceToken = deviceToken;
    }

    // endregion Constructors

}
