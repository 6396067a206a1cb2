package com.brivato.elfdroid.models.http.v1;

/**
 * Request body carrying only the username, which starts null.
 */
public class RequestPasswordModel {

    // region Properties

    public String username;

    // endregion Properties

    // region Constructors

    public RequestPasswordModel() {
    }

    public RequestPasswordModel(String username) {
        this.username = username;
    }

    // endregion Constructors

}
