package com.brivato.elfdroid.models.http.v1;

/**
 * All three fields start null, and no constructor sets them.
 */
public class SupportRequestModel {

    // region Properties

    public String email;
    public String question;
    public String subject;

    // endregion Properties

    // region Constructors

    public SupportRequestModel() {
    }

    // endregion Constructors

}
