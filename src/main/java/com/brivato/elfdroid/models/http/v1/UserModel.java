/*
 * Holds a user's profile as read from the backend and derives what screens show from it: names
 * with fallbacks for missing parts, an initial, a gender label, a formatted birthday, a sized
 * avatar URI and whether the account is new. Gender moves between picker row, label and stored
 * code through two parallel static arrays. equals and hashCode cover every instance field except
 * gender.
 */
package com.brivato.elfdroid.models.http.v1;

import android.net.Uri;
import android.text.TextUtils;

import util.DateUtils;
import com.brivato.util.DateFormatter;

import com.brivato.util.ViewUtils;

import java.util.Calendar;
import java.util.Date;

public class UserModel {

    // region Properties: Backend

    public static final String emptyUserId = "ffffffff-ffff-ffff-ffff-ffffffffffff";

    public String userId;
    public int personId;
    public String username;
    public String imageUrl;
    public String firstName;
    public String lastName;
    public String email;
    public boolean imageUrlIsDefault;
    public boolean isRegistered;
    /**
     * Date text parsed by DateFormatter in justCreated; text it cannot parse makes justCreated
     * return false.
     */
    public String dateCreated;
    public Boolean isFavorite;
    /**
     * A month or day at or below zero counts the same as having no birthday.
     */
    public Birthday birthday;
    /**
     * Meant to hold one of genderCodes; genderToUi shows "" for any other value, including null.
     */
    public String gender;

    // endregion Properties: Backend

    // Row order of the gender picker, with the code the server keeps for each row.
    private static final String[] genderLabels = {"Male", "Female", "Prefer not to say"};
    /**
     * findGenderCode and genderToUi map between the two arrays by index, so both must keep the
     * same length and order.
     */
    private static final String[] genderCodes = {"male", "female", "unspecified"};

    // region Utility Methods

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final UserModel userModel = (UserModel) o;

        // Primitive fields are checked first. Gender is not compared here, and it is not hashed
        // below.
        if (this.personId != userModel.personId) {
            return false;
        }
        if (this.imageUrlIsDefault != userModel.imageUrlIsDefault) {
            return false;
        }
        if (this.isRegistered != userModel.isRegistered) {
            return false;
        }
        if ((this.userId != null) ? !this.userId.equals(userModel.userId) : userModel.userId != null) {
            return false;
        }
        if ((this.username != null) ? !this.username.equals(userModel.username) : userModel.username != null) {
            return false;
        }
        if ((this.imageUrl != null) ? !this.imageUrl.equals(userModel.imageUrl) : userModel.imageUrl != null) {
            return false;
        }
        if ((this.dateCreated != null) ? !this.dateCreated.equals(userModel.dateCreated) : userModel.dateCreated != null) {
            return false;
        }
        if ((this.isFavorite != null) ? !this.isFavorite.equals(userModel.isFavorite) : userModel.isFavorite != null) {
            return false;
        }
        if ((this.firstName != null) ? !this.firstName.equals(userModel.firstName) : userModel.firstName != null) {
            return false;
        }
        if ((this.lastName != null) ? !this.lastName.equals(userModel.lastName) : userModel.lastName != null) {
            return false;
        }
        if ((this.email != null) ? !this.email.equals(userModel.email) : userModel.email != null) {
            return false;
        }
        return (this.birthday != null) ? this.birthday.equals(userModel.birthday) : userModel.birthday == null;
    }

    @Override
    public int hashCode() {
        int result = this.userId != null ? this.userId.hashCode() : 0;
        result = 31 * result + this.personId;
        result = 31 * result + (this.username != null ? this.username.hashCode() : 0);
        result = 31 * result + (this.imageUrl != null ? this.imageUrl.hashCode() : 0);
        result = 31 * result + (this.imageUrlIsDefault ? 1 : 0);
        result = 31 * result + (this.isRegistered ? 1 : 0);
        result = 31 * result + (this.dateCreated != null ? this.dateCreated.hashCode() : 0);
        result = 31 * result + (this.isFavorite != null ? this.isFavorite.hashCode() : 0);
        result = 31 * result + (this.firstName != null ? this.firstName.hashCode() : 0);
        result = 31 * result + (this.lastName != null ? this.lastName.hashCode() : 0);
        result = 31 * result + (this.email != null ? this.email.hashCode() : 0);
        result = 31 * result + (this.birthday != null ? this.birthday.hashCode() : 0);
        return result;
    }

    /**
     * Never returns null: a missing last name becomes "".
     */
    public String lastName() {
        return (this.lastName == null) ? "" : this.lastName;
    }

    public String firstNameLetter() {
        if (TextUtils.isEmpty(this.firstName)) {
            return "";
        }

        // Uppercases the first character using the default locale, so "anna" gives "A".
        return this.firstName.substring(0, 1).toUpperCase();
    }


    @Override
    public String toString() {
        return buildName();
    }

    public String buildNameWithLastNameLetter() {
        // "Anna" and "Smith" give "Anna S.", and an empty first name with "Smith" gives "S.". A
        // null or blank last name returns firstName as it is, which may be null.
        return this.lastName == null || ViewUtils.isBlank(this.lastName) ? this.firstName : (TextUtils.isEmpty(this.firstName) ? "" : this.firstName + " ") + this.lastName.charAt(0) + ".";
    }

    /**
     * Falls back to whichever part is present: "Anna" and null give "Anna", null and "Smith" give
     * "Smith", both give "Anna Smith", and neither gives "".
     */
    public String buildName() {
        if (TextUtils.isEmpty(this.firstName) && TextUtils.isEmpty(this.lastName)) {
            return "";
        }
        if (TextUtils.isEmpty(this.lastName)) {
            return this.firstName;
        }
        if (TextUtils.isEmpty(this.firstName)) {
            return this.lastName;
        }
        return this.firstName + " " + this.lastName;
    }

    /**
     * The label of the gender picker's row; "" outside the rows.
     */
    public static String convertGender(final int which) {
        // For example, 2 gives "Prefer not to say", while -1 or 3 give "".
        return (which >= 0 && which < genderLabels.length) ? genderLabels[which] : "";
    }

    /**
     * The code for a picker label; null for a label it does not know.
     */
    public static String findGenderCode(final String label) {
        // Matches exactly and case-sensitively, so "male" or a null label returns null.
        for (int i = 0; i < genderLabels.length; i++) {
            if (genderLabels[i].equals(label)) {
                return genderCodes[i];
            }
        }
        return null;
    }

    public String genderToUi() {
        // A null or unknown code gives ""; "female" gives "Female".
        for (int i = 0; i < genderCodes.length; i++) {
            if (genderCodes[i].equals(this.gender)) {
                return genderLabels[i];
            }
        }
        return "";
    }

    public boolean wasGenderChanged(final String label) {
        // TextUtils.equals treats two nulls as equal. Gender "female" with label "Female" gives
        // false, while a null label compared against "" gives true.
        return !TextUtils.equals(label, genderToUi());
    }

    // endregion Utility Methods

    // region Constructors

    public UserModel() {
    }

    public UserModel(final String userId) {
        this.userId = userId;
    }

    // endregion Constructors

    // region External API

    public Uri imageUri() {
        if (this.imageUrlIsDefault || this.imageUrl == null) {
            return null;
        }

        // Requests a 400 by 400 crop through query parameters appended after any existing query. A
        // default image or a missing URL already returned null above.
        return Uri.parse(this.imageUrl).buildUpon()
                .appendQueryParameter("height", "400")
                .appendQueryParameter("mode", "crop")
                .appendQueryParameter("scale", "both")
                .appendQueryParameter("width", "400")
                .build();
    }

    /**
     * Whether the account was created within the last ten minutes.
     */
    public boolean justCreated() {
        if (this.dateCreated == null) {
            return false;
        }

        final Date created = DateFormatter.parse(this.dateCreated);
        if (created == null) {
            return false;
        }
        // Cutoff is now minus ten minutes: if the account was created at 09:55 and it is now
        // 10:00, the cutoff is 09:50, so the result is true.
        final Calendar tenMinutesAgo = Calendar.getInstance();
        tenMinutesAgo.add(Calendar.MINUTE, -10);
        return created.after(tenMinutesAgo.getTime());
    }

    public boolean noBirthday() {
        if (this.birthday == null) {
            return true;
        }

        return (this.birthday.month <= 0) || (this.birthday.day <= 0);
    }

    public String birthday() {
        if (this.birthday == null) {
            return "";
        }

        if ((this.birthday.month <= 0) || (this.birthday.day <= 0)) {
            return "";
        }

        final Calendar cal = Calendar.getInstance();

        // Give February 29th a leap year so we don't mess up the displayed date.
        if ((this.birthday.month == 2) && (this.birthday.day == 29)) {
            // Calendar is lenient by default, so in a non-leap year day 29 of February would roll
            // over to March 1.
            cal.set(Calendar.YEAR, 2000);
        }

        // Calendar months count from 0, so months 1 to 12 become 0 to 11; for example, 12 gives
        // December.
        cal.set(Calendar.MONTH, this.birthday.month - 1);
        cal.set(Calendar.DATE, this.birthday.day);
        // The pattern asks for the full month name and an unpadded day, so month 3 and day 5 give
        // "March 5".
        return DateUtils.format(cal.getTime(), "MMMM d");
    }

    // endregion External API
}
