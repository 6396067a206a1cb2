/*
 * Represents a gift guide as mapped from JSON by Gson's @SerializedName keys, and makes it
 * Parcelable so it can travel in Intents or Bundles. from() builds a reduced guide out of a
 * GiftGuideModel, filling only id, image URL and title. Other fields keep Java defaults.
 * writeToParcel and the Parcel constructor share one field order that must stay in step.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivato.elfdroid.models.http.v1.GiftGuideModel;

import java.util.ArrayList;

import util.CollectionUtils;

import com.google.gson.annotations.SerializedName;

public class GiftGuide implements Parcelable {

    @SerializedName("ID")
    public long id;

    @SerializedName("SiteCultureID")
    public int cultureId;

    @SerializedName("ImageUrl")
    public String imageUrl;

    @SerializedName("Url")
    public String url;

    @SerializedName("Title")
    public String title;

    @SerializedName("Description")
    public String description;

    @SerializedName("GiftGuideTypeID")
    public int typeId;

    @SerializedName("ItemCount")
    public int itemCount;

    @SerializedName("IconUrls")
    public ArrayList<String> icons;

    @SerializedName("HasChildGuides")
    public boolean hasChildGuides;

    @SerializedName("IsCallerFollowing")
    public boolean isCallerFollowing;

    public GiftGuide() {
    }

    /**
     * Copies only id, first image and title. Other fields stay null, zero or false, so callers
     * cannot rely on them for guides built this way.
     */
    public static GiftGuide from(GiftGuideModel model) {
        GiftGuide guide = new GiftGuide();
        // Throws NumberFormatException if giftGuideId is null or is not a decimal int; the int is
        // then widened into the long id.
        guide.id = Integer.parseInt(model.giftGuideId);
        // only take the first image when the list has entries
        if (!CollectionUtils.isEmpty(model.imageUrls)) {
            // Takes element 0 only when the list is non-empty; otherwise imageUrl stays null.
            guide.imageUrl = model.imageUrls.get(0);
        }
        guide.title = model.title;
        return guide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire contract: long, int, four strings, two ints, a string list,
     * then two flag bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(cultureId);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(typeId);
        dest.writeInt(itemCount);
        dest.writeStringList(icons);
        dest.writeByte((byte)(hasChildGuides ? 0x01 : 0x00));
        dest.writeByte((byte)(isCallerFollowing ? 0x01 : 0x00));
    }

    /**
     * Reads back in writeToParcel's order. createStringArrayList rebuilds icons as a new
     * ArrayList, or null if null was written.
     */
    protected GiftGuide(Parcel in) {
        id = in.readLong();
        cultureId = in.readInt();
        imageUrl = in.readString();
        url = in.readString();
        title = in.readString();
        description = in.readString();
        typeId = in.readInt();
        itemCount = in.readInt();
        icons = in.createStringArrayList();
        hasChildGuides = in.readByte() != 0x00;
        isCallerFollowing = in.readByte() != 0x00;
    }

    public static final Creator<GiftGuide> CREATOR = new Creator<GiftGuide>() {
        @Override
        public GiftGuide createFromParcel(Parcel in) {
            return new GiftGuide(in);
        }

        @Override
        public GiftGuide[] newArray(int size) {
            return new GiftGuide[size];
        }
    };
}
