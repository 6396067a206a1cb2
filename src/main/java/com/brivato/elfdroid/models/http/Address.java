/*
 * Holds a legacy-API place and passes it between Android components as a Parcelable. Gson fills
 * the public fields from JSON keys of the same names, and writeToParcel and the Parcel constructor
 * carry them as seven strings.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A place in the legacy API: an optional place name (Location) and its postal address.
 */
public class Address implements Parcelable {

    @SerializedName("Location")
    public String Location;

    @SerializedName("Address1")
    public String Address1;

    @SerializedName("Address2")
    public String Address2;

    @SerializedName("City")
    public String City;

    @SerializedName("State")
    public String State;

    @SerializedName("Zip")
    public String Zip;

    @SerializedName("Country")
    public String Country;

    public Address() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The seven strings are written in the order the Parcel constructor reads them, so a new
        // field must go at the same spot in both.
        dest.writeString(Location);
        dest.writeString(Address1);
        dest.writeString(Address2);
        dest.writeString(City);
        dest.writeString(State);
        dest.writeString(Zip);
        dest.writeString(Country);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote, and a null string written there comes back
     * as null.
     */
    protected Address(Parcel in) {
        Location = in.readString();
        Address1 = in.readString();
        Address2 = in.readString();
        City = in.readString();
        State = in.readString();
        Zip = in.readString();
        Country = in.readString();
    }
}
