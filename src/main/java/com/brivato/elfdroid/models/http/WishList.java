/*
 * Holds one wish list as read from JSON through Gson field names, and lets it travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, since the Parcel carries no names. CREATOR routes every read to that
 * constructor. For the selection adapter, getValue exposes objectGuid as the item's value and
 * toString shows Name. TopWishImageUrl() swaps a missing or marked image address for a fixed
 * resource URI.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivato.elfdroid.adapters.SelectableItem;

import com.brivato.util.ViewUtils;

import com.google.gson.annotations.SerializedName;

public class WishList implements Parcelable, SelectableItem {
    @SerializedName("ObjectGuid")
    public String objectGuid;
    @SerializedName("Name")
    public String Name;

    @SerializedName("CountOfWishes")
    public int WishesCount;
    @SerializedName("TopWishImageUrl")
    public String TopWishImageUrl;
    @SerializedName("CanCurrentUserEdit")
    public boolean canCurrentUserEdit;

    /**
     * May be null; writeToParcel treats null as zero entries, so a null array comes back from a
     * Parcel as an empty one.
     */
    @SerializedName("EntitledParties")
    public long[] GroupIds;
    @SerializedName("PersonID")
    public long PersonId;
    /**
     * The only field with no SerializedName mapping. It still round-trips through the Parcel.
     */
    public String Notes;
    @SerializedName("WishlistID")
    public long WishListId;
    @SerializedName("WishlistTypeID")
    public long WishListTypeId;


    /**
     * No-argument constructor for building an instance without a Parcel, as JSON parsing does.
     */
    public WishList() {

    }

    public static final Parcelable.Creator<WishList> CREATOR = new Parcelable.Creator<WishList>() {
        @Override
        public WishList createFromParcel(Parcel source) {
            return new WishList(source);
        }

        @Override
        public WishList[] newArray(int size) {
            return new WishList[size];
        }
    };

    /**
     * Returns the image address to show: the raw field, unless ViewUtils.isEmpty reports it empty
     * or it contains the marker text, in which case the fixed android.resource URI below is
     * returned.
     */
    public String TopWishImageUrl() {
        // Falls back to the bundled drawable when no image is set or the value contains the marker
        String excludedMarker = "aHR0cHM6Ly9jaS5lbGZzdGVyLmNvbS9pbWFnZXMvZGVmYXVsdC13aXNoLWxpc3QtMzAweDMwMC5qcGc";
        if (ViewUtils.isEmpty(TopWishImageUrl) || TopWishImageUrl.contains(excludedMarker)) {
            return "android.resource://com.brivato.elfdroid/2131231584";
        }

        return TopWishImageUrl;
    }

    @Override
    public String getValue() {
        return objectGuid;
    }

    @Override
    public String toString() {
        return Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectGuid);
        dest.writeInt(this.WishesCount);
        // The boolean goes in as one byte, 1 or 0; the constructor reads any non-zero byte as
        // true.
        dest.writeByte((byte) (this.canCurrentUserEdit ? 1 : 0));
        dest.writeLong(this.PersonId);
        dest.writeLong(this.WishListId);
        dest.writeLong(this.WishListTypeId);
        dest.writeString(this.Name);
        dest.writeString(this.TopWishImageUrl);
        dest.writeString(this.Notes);
        // Writes a length prefix first, then each id; a null array writes 0 and no entries.
        int length = GroupIds == null ? 0 : this.GroupIds.length;
        dest.writeInt(length);
        for (int i = 0; i < length; i++) {
            dest.writeLong(this.GroupIds[i]);
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping two reads of the same type
     * would silently exchange values, and a type mismatch would misread everything after it.
     */
    protected WishList(Parcel in) {
        this.objectGuid = in.readString();
        this.WishesCount = in.readInt();
        this.canCurrentUserEdit = in.readByte() != 0;
        this.PersonId = in.readLong();
        this.WishListId = in.readLong();
        this.WishListTypeId = in.readLong();
        this.Name = in.readString();
        this.TopWishImageUrl = in.readString();
        this.Notes = in.readString();
        int size = in.readInt();
        // Always allocates, so an array written as null or empty reads back as a zero-length
        // array, never null.
        this.GroupIds = new long[size];
        for (int l = 0; l < size; l++) {
            this.GroupIds[l] = in.readLong();
        }
    }
}
