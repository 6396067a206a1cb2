/*
 * Describes a group membership as read from JSON: group id, its own id, name, key and five
 * restriction flags, made Parcelable so screens can pass it along under BUNDLE_KEY. writeToParcel
 * and the Parcel constructor must keep one shared field order. That order differs from FullGroup's
 * flag order, so the two parcel formats are not interchangeable.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserGroup implements Parcelable {

    /**
     * Bundle key callers can use when putting or getting a UserGroup.
     */
    public static final String BUNDLE_KEY = "model.http.user.group";

    @SerializedName("GroupID")
    public long groupId;

    @SerializedName("ID")
    public long id;

    @SerializedName("Name")
    public String name;

    @SerializedName("Key")
    public String key;

    @SerializedName("IsContactInfoRestricted")
    public boolean IsContactInfoRestricted;

    @SerializedName("IsQuestionFeatureRestricted")
    public boolean IsQuestionFeatureRestricted;

    @SerializedName("IsAutoDrawPrevented")
    public boolean IsAutoDrawPrevented;

    @SerializedName("IsWallPostEmailRestricted")
    public boolean IsWallPostEmailRestricted;

    @SerializedName("IsBirthdayAlertRestricted")
    public boolean IsBirthdayAlertRestricted;

    public UserGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is groupId, id, name, key, then the flags as single bytes: contact info, question
     * feature, auto draw, wall post email, birthday alert.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeByte((byte)(IsContactInfoRestricted ? 0x01 : 0x00));
        dest.writeByte((byte)(IsQuestionFeatureRestricted ? 0x01 : 0x00));
        dest.writeByte((byte)(IsAutoDrawPrevented ? 0x01 : 0x00));
        dest.writeByte((byte)(IsWallPostEmailRestricted ? 0x01 : 0x00));
        dest.writeByte((byte)(IsBirthdayAlertRestricted ? 0x01 : 0x00));
    }

    public static final Creator<UserGroup> CREATOR = new Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel in) {
            return new UserGroup(in);
        }

        @Override
        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };

    /**
     * Must read in writeToParcel's exact order; swapping two flag reads would silently swap their
     * values, since all are one byte.
     */
    protected UserGroup(Parcel in) {
        groupId = in.readLong();
        id = in.readLong();
        name = in.readString();
        key = in.readString();
        IsContactInfoRestricted = in.readByte() != 0x00;
        IsQuestionFeatureRestricted = in.readByte() != 0x00;
        IsAutoDrawPrevented = in.readByte() != 0x00;
        IsWallPostEmailRestricted = in.readByte() != 0x00;
        IsBirthdayAlertRestricted = in.readByte() != 0x00;
    }
}
