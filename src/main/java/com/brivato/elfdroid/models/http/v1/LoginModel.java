package com.brivato.elfdroid.models.http.v1;

/**
 * Request body holding the username and password, both null until assigned.
 */
public class LoginModel {

    // region Properties

    public String username;
    public String password;

    // endregion Properties

    // region Constructors

    public LoginModel() {
    }

    // endregion Constructors

}
