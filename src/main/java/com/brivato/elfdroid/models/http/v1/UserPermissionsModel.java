package com.brivato.elfdroid.models.http.v1;

/**
 * Primitive flags, so each reads false until set.
 */
public class UserPermissionsModel {

    // region Properties

    public boolean canContactInfoBeViewed;
    public boolean canSendMessage;
    public boolean canSendAnonymousMessage;
    public boolean canAskQuestions;

    // endregion Properties

    // region Constructors

    public UserPermissionsModel() {
    }

    // endregion Constructors

}
