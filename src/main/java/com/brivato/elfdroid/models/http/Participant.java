/*
 * Describes a conversation participant with JSON key mappings and Parcelable support. from()
 * converts a ConversationParticipantLite through the three-argument constructor and then copies
 * the anonymity flag, which that constructor does not take. writeToParcel and the Parcel
 * constructor share one field order.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivato.elfdroid.models.http.v1.ConversationParticipantLite;

import com.google.gson.annotations.SerializedName;

public class Participant implements Parcelable {

    @SerializedName("PersonID")
    public long Id;

    @SerializedName("ImageUrl")
    public String ImageUrl;

    @SerializedName("ParticipantName")
    public String Name;

    @SerializedName("IsAnonymous")
    public boolean IsAnonymous;

    /**
     * Leaves IsAnonymous false; callers that need it set it afterwards, as from() does.
     */
    public Participant(long id, String url, String name) {
        this.Id = id;
        this.ImageUrl = url;
        this.Name = name;
    }

    /**
     * Maps personId, imageUrl and participantName in that order to Id, ImageUrl and Name; the
     * source must not be null.
     */
    public static Participant from(ConversationParticipantLite participant) {
        Participant p = new Participant(
                participant.personId,
                participant.imageUrl,
                participant.participantName);
        p.IsAnonymous = participant.isAnonymous;
        return p;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(Id);
        dest.writeString(ImageUrl);
        dest.writeString(Name);
        dest.writeByte((byte)(IsAnonymous ? 0x01 : 0x00));
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };

    /**
     * Order is long, string, string, byte, matching writeToParcel; a nonzero byte means anonymous.
     */
    protected Participant(Parcel in) {
        Id = in.readLong();
        ImageUrl = in.readString();
        Name = in.readString();
        IsAnonymous = in.readByte() != 0x00;
    }
}
