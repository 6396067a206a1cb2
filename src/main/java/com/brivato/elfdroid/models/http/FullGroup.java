/*
 * Describes a group and its five restriction flags so it can be passed between Android components
 * as a Parcelable, with BUNDLE_KEY as the key to store it under. The protected Parcel constructor
 * is the only constructor declared, so code outside the package or a subclass gets instances
 * through CREATOR. writeToParcel and that constructor must move the fields in exactly the same
 * order.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

public class FullGroup implements Parcelable {

    /**
     * Bundle key callers can use when putting or getting a FullGroup.
     */
    public static final String BUNDLE_KEY = "models.http.FullGroup";

    public long GroupID;

    public String Name;

    public boolean IsContactInfoRestricted;

    public boolean IsQuestionFeatureRestricted;

    public boolean IsBirthdayAlertRestricted;

    public boolean IsAutoDrawPrevented;

    public boolean IsWallPostEmailRestricted;

    /**
     * Returns the bare name, so list adapters and similar views show the group's name; a null Name
     * gives a null string.
     */
    @Override
    public String toString() {
        return Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, then each boolean as one byte (1 or 0) in a fixed order that the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(GroupID);
        dest.writeString(Name);
        dest.writeByte((byte)(IsContactInfoRestricted ? 0x01 : 0x00));
        dest.writeByte((byte)(IsQuestionFeatureRestricted ? 0x01 : 0x00));
        dest.writeByte((byte)(IsBirthdayAlertRestricted ? 0x01 : 0x00));
        dest.writeByte((byte)(IsAutoDrawPrevented ? 0x01 : 0x00));
        dest.writeByte((byte)(IsWallPostEmailRestricted ? 0x01 : 0x00));
    }

    public static final Creator<FullGroup> CREATOR = new Creator<FullGroup>() {
        @Override
        public FullGroup createFromParcel(Parcel in) {
            return new FullGroup(in);
        }

        @Override
        public FullGroup[] newArray(int size) {
            return new FullGroup[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them; any nonzero byte counts as true, so
     * the written 1 becomes true and 0 false.
     */
    protected FullGroup(Parcel in) {
        GroupID = in.readLong();
        Name = in.readString();
        IsContactInfoRestricted = in.readByte() != 0x00;
        IsQuestionFeatureRestricted = in.readByte() != 0x00;
        IsBirthdayAlertRestricted = in.readByte() != 0x00;
        IsAutoDrawPrevented = in.readByte() != 0x00;
        IsWallPostEmailRestricted = in.readByte() != 0x00;
    }
}
