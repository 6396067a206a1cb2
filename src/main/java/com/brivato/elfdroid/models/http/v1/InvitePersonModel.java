/*
 * Carries one invitee: an email plus optional first and last names. The overloaded constructors
 * fill the fields from left to right, so a name can only be given along with the email, and any
 * field not passed stays null.
 */
package com.brivato.elfdroid.models.http.v1;

public class InvitePersonModel {

    // region Properties

    public String email;
    public String firstName;
    public String lastName;

    // endregion Properties

    // region Constructors

    public InvitePersonModel() {
    }

    public InvitePersonModel(final String email) {
        this.email = email;
    }

    public InvitePersonModel(final String email, final String firstName) {
        this.email = email;
        this.firstName = firstName;
    }

    public InvitePersonModel(final String email, final String firstName, final String lastName) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    // endregion Constructors

}
