/*
 * Reply body for a person's profile, birthday, mailing address and wishlist count. Its getters
 * turn nulls into empty strings and trim them. getAddressBlock joins the address parts into lines
 * separated by CRLF. getPhotoUrl, getEmail and getAddressBlock read through mProfile or mAddress
 * without checking for null, so they need those objects present.
 */
package com.brivato.elfdroid.models.http;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PersonalInformationResponse extends BaseResponse {

    @SerializedName("Person")
    private Person mProfile;

    @SerializedName("Birthday")
    private String mBirthday;

    @SerializedName("MailingAddress")
    public Address mAddress;

    @SerializedName("WishlistsCount")
    public int wishlistsCount;

    public Person getProfile() {
        return mProfile;
    }

    /**
     * Needs a non-null profile; it does not fall back to an empty string as getBirthday does.
     */
    public String getPhotoUrl() {
        return mProfile.ImageUrl;
    }

    /**
     * A missing birthday comes back as "", and any other value is trimmed, so callers never get
     * null.
     */
    public String getBirthday(){
        return mBirthday==null?"":mBirthday.trim();
    }

    public Address getAddress(){
        return mAddress;
    }

    public void setAddress(Address address){
        this.mAddress=address;
    }

    /**
     * Trims the profile email and maps null to ""; the profile itself must be non-null.
     */
    public String getEmail() {
        String email = mProfile.Email;
        return email == null ? "" : email.trim();
    }

    /**
     * Builds street lines, then a "city, state, zip" line that skips empty parts, then the
     * country. Example: Address1 " 1 Main St ", Address2 null, City "Springfield", State "IL", Zip
     * "62701", Country "US" gives "1 Main St\r\nSpringfield, IL, 62701\r\nUS".
     */
    public String getAddressBlock() {
        StringBuilder addressBlock = new StringBuilder();
        String line1 = "";
        String line2 = "";
        String state = "";
        String city = "";
        String zip = "";
        String country = "";


        // Each part becomes "" if null or is trimmed otherwise, so the checks below see empty
        // rather than null or blank text.
        if(this.mAddress.Address1 == null){line1 = "";} else {line1 = this.mAddress.Address1.trim();}
        if(this.mAddress.Address2 == null){line2 = "";} else {line2 = this.mAddress.Address2.trim();}
        if(this.mAddress.State == null){state = "";} else {state = this.mAddress.State.trim();}
        if(this.mAddress.City == null){city = "";} else {city = this.mAddress.City.trim();}
        if(this.mAddress.Zip == null){zip = "";} else {zip = this.mAddress.Zip.trim();}
        if(this.mAddress.Country == null){country = "";} else {country = this.mAddress.Country.trim();}

        if (!TextUtils.isEmpty(line1)){addressBlock.append(String.format("%s\r\n", line1));}
        if (!TextUtils.isEmpty(line2)){addressBlock.append(String.format("%s\r\n", line2));}
        StringBuilder cityStateZipBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(city)) {cityStateZipBuilder.append(city);}
        // A comma separator is added only when something came before; with city empty and state
        // "IL", the line starts with "IL" and has no leading comma.
        if (!TextUtils.isEmpty(state)) { if (cityStateZipBuilder.length() > 0) cityStateZipBuilder.append(", "); cityStateZipBuilder.append(state);}
        if (!TextUtils.isEmpty(zip)) {if (cityStateZipBuilder.length() > 0) cityStateZipBuilder.append(", "); cityStateZipBuilder.append(zip);}
        if (cityStateZipBuilder.length() > 0) {addressBlock.append(cityStateZipBuilder); addressBlock.append("\r\n");}
        // The country is appended without a check, so an empty country leaves the block ending in
        // the previous line's CRLF.
        addressBlock.append(String.format("%s", country).trim());
        return addressBlock.toString();
    }
}
