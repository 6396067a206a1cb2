package com.brivato.elfdroid.models.http.v1;

/**
 * Holds only an email, unlike InvitePersonModel, which also carries names.
 */
public class SimpleInvitePersonModel {

    // region Properties

    public String email;

    // endregion Properties

    // region Constructors

    public SimpleInvitePersonModel() {
    }

    // endregion Constructors

}
