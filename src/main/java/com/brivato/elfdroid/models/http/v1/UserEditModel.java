/*
 * Editable profile fields, built by copying them from a UserModel and normalising its birthday on
 * the way.
 */
package com.brivato.elfdroid.models.http.v1;

public class UserEditModel {

    // region Properties

    public String firstName;
    public String lastName;
    public String email;
    public Birthday birthday;
    public String gender;

    // endregion Properties

    // region Constructors

    public UserEditModel() {
    }

    public UserEditModel(final UserModel user) {
        this.firstName = user.firstName;
        this.lastName = user.lastName;
        this.email = user.email;
        this.gender = user.gender;

        // Same test as UserModel.noBirthday. A missing birthday, or a month or day at or below
        // zero, becomes a new Birthday; a valid one is shared by reference.
        if ((user.birthday == null) || (user.birthday.month <= 0) || (user.birthday.day <= 0)) {
            this.birthday = new Birthday();
        } else {
            this.birthday = user.birthday;
        }
    }

    // endregion Constructors

}
