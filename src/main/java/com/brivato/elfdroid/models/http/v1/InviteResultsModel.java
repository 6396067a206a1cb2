package com.brivato.elfdroid.models.http.v1;

import java.util.List;

/**
 * Response to an invite request. The counts are primitives, so they read zero until set.
 */
public class InviteResultsModel {

    // region Properties

    public int sent;
    public int failed;
    public List<String> failures;

    // endregion Properties

    // region Constructors

    public InviteResultsModel() {
    }

    // endregion Constructors

}
