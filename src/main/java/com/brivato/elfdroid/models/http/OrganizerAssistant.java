/*
 * Wraps one organizer assistant's person id, read from JSON "PersonID", as a Parcelable. Only the
 * Parcel constructor is declared, so CREATOR is the way to build one outside the package or
 * subclasses.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrganizerAssistant implements Parcelable {

    @SerializedName("PersonID")
    public long personId;

    /**
     * For parcelable support.
     */
    protected OrganizerAssistant(Parcel in) {
        personId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single long written here is what the Parcel constructor reads back; adding fields
        // means changing both in the same order.
        dest.writeLong(personId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrganizerAssistant> CREATOR = new Creator<OrganizerAssistant>() {
        @Override
        public OrganizerAssistant createFromParcel(Parcel in) {
            return new OrganizerAssistant(in);
        }

        @Override
        public OrganizerAssistant[] newArray(int size) {
            return new OrganizerAssistant[size];
        }
    };
}
