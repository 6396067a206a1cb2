package com.brivato.elfdroid.models.http.v1;

/**
 * isBlocked is boxed, so it can stay null instead of false.
 */
public class ParentAccountEditModel {

    // region Properties

    public String parentId;
    public Boolean isBlocked;

    // endregion Properties

    // region Constructors

    public ParentAccountEditModel() {
    }

    // endregion Constructors

}
