package com.brivato.elfdroid.models.http.v1;

/**
 * Request body for a message. isAnonymous is boxed, so it can stay null.
 */
public class NewMessageModel {

    // region Properties

    public String text;
    public String userId;
    public Boolean isAnonymous;

    // endregion Properties

    // region Constructors

    public NewMessageModel() {
    }

    // endregion Constructors

}
