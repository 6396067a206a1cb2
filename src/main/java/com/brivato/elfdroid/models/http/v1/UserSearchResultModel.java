package com.brivato.elfdroid.models.http.v1;

public class UserSearchResultModel {

    // region Properties

    public String userId;
    public String imageUrl;
    public boolean imageUrlIsDefault;
    public String firstName;
    public String lastName;

    // endregion Properties

    // region External API

    /**
     * Copies the search result's fields into a new {@link UserModel}.
     */
    public UserModel toUser() {
        // personId, username, email, birthday and the other fields keep their defaults, so
        // isRegistered is false and the rest are null or 0.
        final UserModel x = new UserModel();
        x.userId = this.userId;
        x.imageUrl = this.imageUrl;
        x.imageUrlIsDefault = this.imageUrlIsDefault;
        x.firstName = this.firstName;
        x.lastName = this.lastName;
        return x;
    }

    // endregion External API

    // region Constructors

    public UserSearchResultModel() {
    }

    // endregion Constructors

}
