/*
 * Holds one exchange participant as Gson reads it from the legacy API and carries it between
 * screens as a Parcelable. from builds one out of a v1 ExchangeParticipantModel, setting only the
 * person fields and the three reply flags. writeToParcel and the Parcel constructor walk the same
 * list of fields with the same types, so a field added to one must go at the same spot in the
 * other.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivato.elfdroid.models.http.v1.ExchangeParticipantModel;

import com.google.gson.annotations.SerializedName;

/**
 * One person in an exchange as the legacy API describes them: reply, draw and gift status. Travels
 * between screens as a Parcelable.
 */
public class ExchangeParticipant implements Parcelable {

    /**
     * Zero when built by from out of a model whose user is null.
     */
    @SerializedName("PersonID")
    public long personId;

    /**
     * Comes only from the legacy JSON or a parcel; from leaves it at 0.
     */
    @SerializedName("DrawPersonID")
    public long drawPersonId;

    @SerializedName("FirstName")
    public String firstName;

    @SerializedName("LastName")
    public String lastName;

    @SerializedName("FullName")
    public String fullName;

    @SerializedName("Email")
    public String email;

    @SerializedName("PhotoUrl")
    public String photoUrl;

    /**
     * from copies the same user picture url into both photoUrl and imageUrl.
     */
    @SerializedName("ImageUrl")
    public String imageUrl;

    @SerializedName("IsOrganizer")
    public boolean isOrganizer;

    @SerializedName("IsResponded")
    public boolean isResponded;

    @SerializedName("IsAccepted")
    public boolean isAccepted;

    @SerializedName("IsDeclined")
    public boolean isDeclined;

    @SerializedName("HasReceivedGift")
    public boolean hasReceivedGift;

    @SerializedName("HasGiftBeenSent")
    public boolean hasGiftBeenSent;

    @SerializedName("GiftShippingCompany")
    public String giftShippingCompany;

    @SerializedName("GiftTrackingNumber")
    public String giftTrackingNumber;

    @SerializedName("GiftShippingNotes")
    public String giftShippingNotes;

    @SerializedName("ThankYouText")
    public String thankYouText;

    @SerializedName("IsCurrentUserFollowing")
    public boolean isCurrentUserFollowing;

    public ExchangeParticipant() {
    }

    /**
     * Copies the person and the reply of a v1 participant. The v1 model has no numeric draw id or
     * gift status, so those keep their defaults.
     */
    public static ExchangeParticipant from(ExchangeParticipantModel model) {
        ExchangeParticipant p = new ExchangeParticipant();
        // Without a user, personId stays 0 and the names, email and pictures stay null, but the
        // reply flags below are still set.
        if (model.user != null) {
            p.personId = model.user.personId;
            p.firstName = model.user.firstName;
            p.lastName = model.user.lastName;
            // fullName comes from the user's buildName, not from joining the two names set above.
            p.fullName = model.user.buildName();
            p.email = model.user.email;
            p.photoUrl = model.user.imageUrl;
            p.imageUrl = model.user.imageUrl;
        }
        // Any non-null response counts as a reply: "accept" gives responded and accepted,
        // "decline" gives responded and declined, and any other text gives responded with neither.
        p.isResponded = model.response != null;
        // The literal comes first, so a null response yields false instead of throwing.
        p.isAccepted = "accept".equals(model.response);
        p.isDeclined = "decline".equals(model.response);
        return p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; booleans go as one byte each.
        dest.writeLong(personId);
        dest.writeLong(drawPersonId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(fullName);
        dest.writeString(email);
        dest.writeString(photoUrl);
        dest.writeString(imageUrl);
        dest.writeByte((byte) (isOrganizer ? 1 : 0));
        dest.writeByte((byte) (isResponded ? 1 : 0));
        dest.writeByte((byte) (isAccepted ? 1 : 0));
        dest.writeByte((byte) (isDeclined ? 1 : 0));
        dest.writeByte((byte) (hasReceivedGift ? 1 : 0));
        dest.writeByte((byte) (hasGiftBeenSent ? 1 : 0));
        dest.writeString(giftShippingCompany);
        dest.writeString(giftTrackingNumber);
        dest.writeString(giftShippingNotes);
        dest.writeString(thankYouText);
        // isCurrentUserFollowing is written last, after the four gift and thank-you strings, and
        // the constructor reads it last too.
        dest.writeByte((byte) (isCurrentUserFollowing ? 1 : 0));
    }

    public static final Creator<ExchangeParticipant> CREATOR = new Creator<ExchangeParticipant>() {
        @Override
        public ExchangeParticipant createFromParcel(Parcel in) {
            return new ExchangeParticipant(in);
        }

        @Override
        public ExchangeParticipant[] newArray(int size) {
            return new ExchangeParticipant[size];
        }
    };

    /**
     * Each field is read back in the order writeToParcel wrote it, and any nonzero byte reads as
     * true.
     */
    protected ExchangeParticipant(Parcel in) {
        personId = in.readLong();
        drawPersonId = in.readLong();
        firstName = in.readString();
        lastName = in.readString();
        fullName = in.readString();
        email = in.readString();
        photoUrl = in.readString();
        imageUrl = in.readString();
        isOrganizer = in.readByte() != 0;
        isResponded = in.readByte() != 0;
        isAccepted = in.readByte() != 0;
        isDeclined = in.readByte() != 0;
        hasReceivedGift = in.readByte() != 0;
        hasGiftBeenSent = in.readByte() != 0;
        giftShippingCompany = in.readString();
        giftTrackingNumber = in.readString();
        giftShippingNotes = in.readString();
        thankYouText = in.readString();
        isCurrentUserFollowing = in.readByte() != 0;
    }
}
