package com.brivato.elfdroid.models.http.v1;

/**
 * Adds an email field to the fields inherited from MailingAddressModel.
 */
public class UserMailingAddressModel extends MailingAddressModel {

    // region Properties

    public String email;

    // endregion Properties

}
