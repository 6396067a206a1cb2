package com.brivato.elfdroid.models.http.v1;

/**
 * Request body holding only the reply text, which starts null.
 */
public class ReplyModel {

    // region Properties

    public String text;

    // endregion Properties

    // region Constructors

    public ReplyModel() {
    }

    // endregion Constructors

}
