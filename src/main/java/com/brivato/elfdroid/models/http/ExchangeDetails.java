/*
 * Exchange details, filled from JSON through Gson key names and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order and with the same types, because a Parcel is read back by position, not by name.
 * CREATOR is how the framework reaches that constructor. Two helpers work on the loaded fields:
 * drawDateAsString formats the day after the sign-up deadline, and isOrganizerOrAssistant checks a
 * person id against the organizer and the assistant list.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ExchangeDetails implements Parcelable {
    /**
     * A shared constant, so code that stores this object under a key and later fetches it uses one
     * spelling.
     */
    public static final String BUNDLE_KEY = "models.http.ExchangeDetails";

    /**
     * Android's Parcelable contract requires a public static CREATOR. createFromParcel delegates
     * to the protected Parcel constructor, and newArray allocates typed arrays when a Parcel reads
     * an array of these.
     */
    public static final Creator<ExchangeDetails> CREATOR = new Creator<ExchangeDetails>() {
        @Override
        public ExchangeDetails createFromParcel(Parcel in) {
            return new ExchangeDetails(in);
        }

        @Override
        public ExchangeDetails[] newArray(int size) {
            return new ExchangeDetails[size];
        }
    };

    @SerializedName("ID") public long Id;
    @SerializedName("Key") public String Key;
    @SerializedName("Name") public String Name;
    @SerializedName("Description") public String Description;
    @SerializedName("SpendingLimit") public SpendingLimit SpendingLimit;
    @SerializedName("HasPhoto") public boolean HasPhoto;
    /**
     * Several Java names differ from their JSON keys: ImageUrl comes from PhotoUrl, DeliveryType
     * from DeliveryTypeCD and Orgainizer from OrganizerPerson. Search by the annotation when
     * tracing a key.
     */
    @SerializedName("PhotoUrl") public String ImageUrl;
    @SerializedName("DeliveryTypeCD") public String DeliveryType;
    @SerializedName("CanParticipantsInvite") public boolean CanParticipantsInvite;
    @SerializedName("GroupID") public long GroupId;
    @SerializedName("Url") public String Url;

    /**
     * Stays null when the JSON has no OrganizerAssistants key, which is why isOrganizerOrAssistant
     * checks it for null before looping.
     */
    @SerializedName("OrganizerAssistants") public List<OrganizerAssistant> organizerAssistants;

    /**
     * These counters are primitives, so a key missing from the JSON leaves them at 0 rather than
     * null.
     */
    @SerializedName("CountAll") public int CountAll;
    @SerializedName("CountAccepted") public int CountAccepted;
    @SerializedName("CountDeclined") public int CountDeclined;
    @SerializedName("CountNotReplied") public int CountNotReplied;
    @SerializedName("CountLatecomers") public int CountLatecomers;
    @SerializedName("CountMissingMailingAddress") public int CountMissingMailingAddress;
    @SerializedName("CountGiver") public int CountGiver;
    @SerializedName("CountReceiver") public int CountReceiver;
    @SerializedName("CountUnassignedGiver") public int CountUnassignedGiver;
    @SerializedName("CountUnassignedReceiver") public int CountUnassignedReceiver;
    @SerializedName("CountHasGiftBeenSent") public int CountHasGiftBeenSent;
    @SerializedName("CountHasReceivedGift") public int CountHasReceivedGift;
    @SerializedName("CountHasWishlist") public int CountHasWishlist;
    @SerializedName("CountFlaked") public int CountFlaked;
    @SerializedName("CountWillShipInternationally") public int CountWillShipInternationally;

    @SerializedName("CountPending") public int CountPending;
    @SerializedName("CountHasGiftNotBeenSent") public int CountHasGiftNotBeenSent;
    @SerializedName("CountHasGiftNotBeenReceived") public int CountHasGiftNotBeenReceived;
    @SerializedName("CountMissingWishlist") public int CountMissingWishlist;

    @SerializedName("ExcludePreviousDraw") public boolean ExcludePreviousDraw;

    @SerializedName("HasDrawn") public boolean HasDrawn;
    @SerializedName("HasLatecomers") public boolean HasLatecomers;

    @SerializedName("DrawPerson") public Person DrawPerson;

    @SerializedName("IsCharitable") public boolean IsCharitable;
    @SerializedName("IsCurrentUserGiverOnly") public boolean IsCurrentUserGiverOnly;
    @SerializedName("RequestShipInternationally") public boolean RequestShipInternationally;
    @SerializedName("HaveIAccepted") public boolean HaveIAccepted;
    @SerializedName("HaveIDeclined") public boolean HaveIDeclined;
    @SerializedName("HaveISentGift") public boolean HaveISentGift;
    @SerializedName("HaveIReceivedGift") public boolean HaveIReceivedGift;
    @SerializedName("HaveISentThankYou") public boolean HaveISentThankYou;
    @SerializedName("HaveTheySentGift") public boolean HaveTheySentGift;
    @SerializedName("HaveTheyReceivedGift") public boolean HaveTheyReceivedGift;
    @SerializedName("HaveTheySentThankYou") public boolean HaveTheySentThankYou;
    @SerializedName("MyThankYouText") public String MyThankYouText;
    @SerializedName("TheirThankYouText") public String TheirThankYouText;
    @SerializedName("MyThankYouPhoto") public String MyThankYouPhoto;
    @SerializedName("TheirThankYouPhoto") public String TheirThankYouPhoto;
    @SerializedName("MyGiftShippingCompany") public String myGiftShippingCompany;
    @SerializedName("MyGiftShippingNotes") public String myGiftShippingNotes;
    @SerializedName("MyGiftTrackingNumber") public String myGiftTrackingNumber;

    @SerializedName("CountOfPeople") public int CountOfPeople;
    @SerializedName("CountOfJoined") public int CountOfJoined;

    /**
     * isOrganizerOrAssistant reads Orgainizer.Id without a null check, so this field must be set
     * before that method is called.
     */
    @SerializedName("OrganizerPerson") public Person Orgainizer;
    @SerializedName("SignUpDeadline") public DateTime SignUpDeadline;
    @SerializedName("ExchangeDate") public DateTime ExchangeDate;
    @SerializedName("ExchangeAddress") public Address ExchangeAddress;
    @SerializedName("Group") public FullGroup Group;


    /**
     * Converts SignUpDeadline to a Date, adds one calendar day, converts back through
     * DateTime.fromDate and formats the result with the given pattern via DateTime.toString.
     * SignUpDeadline must not be null. A deadline on the last day of a year yields the first day
     * of the next year, because Calendar.add carries into the larger fields.
     */
    public String drawDateAsString(final String format) {
        final Date draw = SignUpDeadline.toDate();
        // Calendar.getInstance uses the device's default time zone, so the day boundary crossed by
        // the add depends on that zone.
        Calendar c = Calendar.getInstance();
        c.setTime(draw);
        c.add(Calendar.DAY_OF_YEAR, 1);
        final DateTime d = DateTime.fromDate(c.getTime());
        return d.toString(format);
    }

    /**
     * Returns true as soon as personId matches the organizer, before the assistant list is looked
     * at. A null assistant list means only the organizer qualifies; otherwise the list is scanned
     * in order. Example: organizer 5, assistants 7 and 9. Id 5 matches in the first check, 9
     * matches in the loop, and 8 falls through to false.
     */
    public boolean isOrganizerOrAssistant(final long personId) {
        // is organizer
        if (personId == Orgainizer.Id) {
            return true;
        }

        // is an assistant
        if (organizerAssistants == null) {
            return false;
        }
        for (OrganizerAssistant o : organizerAssistants) {
            if (personId == o.personId) {
                return true;
            }
        }
        return false;
    }

    public ExchangeDetails() {
    }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format. Any field added or moved must change at the same
     * position in the Parcel constructor, or every value read after it lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Name);
        dest.writeString(ImageUrl);
        dest.writeString(Url);
        dest.writeString(Description);
        dest.writeInt(CountAll);
        dest.writeInt(CountAccepted);
        dest.writeInt(CountDeclined);
        dest.writeInt(CountNotReplied);
        dest.writeInt(CountLatecomers);
        dest.writeInt(CountMissingMailingAddress);
        dest.writeInt(CountGiver);
        dest.writeInt(CountReceiver);
        dest.writeInt(CountUnassignedGiver);
        dest.writeInt(CountUnassignedReceiver);
        dest.writeInt(CountHasGiftBeenSent);
        dest.writeInt(CountHasReceivedGift);
        dest.writeInt(CountHasWishlist);
        dest.writeInt(CountFlaked);
        dest.writeInt(CountWillShipInternationally);
        dest.writeInt(CountPending);
        dest.writeInt(CountHasGiftNotBeenSent);
        dest.writeInt(CountHasGiftNotBeenReceived);
        dest.writeInt(CountMissingWishlist);
        // Booleans travel as one byte each, 1 or 0, and the reader turns them back with != 0.
        dest.writeByte((byte) (ExcludePreviousDraw ? 1 : 0));

        dest.writeByte((byte) (CanParticipantsInvite ? 1 : 0));

        dest.writeByte((byte) (HasPhoto ? 1 : 0));
        // GroupId is written before Id, and the constructor reads them in that same order.
        dest.writeLong(GroupId);
        dest.writeLong(Id);
        dest.writeString(Key);
        // writeParcelable writes a null marker when the value is null, and readParcelable turns it
        // back into null. This lets unset nested objects survive the round trip.
        dest.writeParcelable(SpendingLimit, flags);
        // A null list is written as a -1 length, which createTypedArrayList reads back as null.
        // The null check in isOrganizerOrAssistant therefore still applies after unparcelling.
        dest.writeTypedList(organizerAssistants);
        dest.writeByte((byte) (HasDrawn ? 1 : 0));

        dest.writeByte((byte) (HasLatecomers ? 1 : 0));

        dest.writeParcelable(DrawPerson, flags);
        dest.writeByte((byte) (IsCharitable ? 1 : 0));
        dest.writeByte((byte) (IsCurrentUserGiverOnly ? 1 : 0));
        dest.writeByte((byte) (RequestShipInternationally ? 1 : 0));
        dest.writeByte((byte) (HaveIAccepted ? 1 : 0));
        dest.writeByte((byte) (HaveIDeclined ? 1 : 0));
        dest.writeByte((byte) (HaveISentGift ? 1 : 0));
        dest.writeByte((byte) (HaveIReceivedGift ? 1 : 0));
        dest.writeByte((byte) (HaveISentThankYou ? 1 : 0));
        dest.writeByte((byte) (HaveTheySentGift ? 1 : 0));
        dest.writeByte((byte) (HaveTheyReceivedGift ? 1 : 0));
        dest.writeByte((byte) (HaveTheySentThankYou ? 1 : 0));
        dest.writeString(MyThankYouText);
        dest.writeString(TheirThankYouText);
        dest.writeString(MyThankYouPhoto);
        dest.writeString(TheirThankYouPhoto);
        dest.writeString(myGiftShippingCompany);
        dest.writeString(myGiftShippingNotes);
        dest.writeString(myGiftTrackingNumber);
        dest.writeInt(CountOfPeople);
        dest.writeInt(CountOfJoined);
        dest.writeParcelable(Orgainizer, flags);
        dest.writeParcelable(SignUpDeadline, flags);
        dest.writeParcelable(ExchangeDate, flags);
        dest.writeParcelable(ExchangeAddress, flags);
        dest.writeParcelable(Group, flags);
        // DeliveryType is written last, although it is declared early; the constructor reads it
        // last to match.
        dest.writeString(DeliveryType);
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. It is
     * protected, and the framework reaches it through CREATOR.
     */
    protected ExchangeDetails(Parcel in) {
        Name = in.readString();
        ImageUrl = in.readString();
        Url = in.readString();
        Description = in.readString();
        CountAll = in.readInt();
        CountAccepted = in.readInt();
        CountDeclined = in.readInt();
        CountNotReplied = in.readInt();
        CountLatecomers = in.readInt();
        CountMissingMailingAddress = in.readInt();
        CountGiver = in.readInt();
        CountReceiver = in.readInt();
        CountUnassignedGiver = in.readInt();
        CountUnassignedReceiver = in.readInt();
        CountHasGiftBeenSent = in.readInt();
        CountHasReceivedGift = in.readInt();
        CountHasWishlist = in.readInt();
        CountFlaked = in.readInt();
        CountWillShipInternationally = in.readInt();
        CountPending = in.readInt();
        CountHasGiftNotBeenSent = in.readInt();
        CountHasGiftNotBeenReceived = in.readInt();
        CountMissingWishlist = in.readInt();
        ExcludePreviousDraw = in.readByte() != 0;
        CanParticipantsInvite = in.readByte() != 0;
        HasPhoto = in.readByte() != 0;
        GroupId = in.readLong();
        Id = in.readLong();
        Key = in.readString();
        // Passing the field type's class loader lets the Parcel find that type's CREATOR when it
        // unpacks the nested object.
        SpendingLimit = in.readParcelable(SpendingLimit.class.getClassLoader());
        // Uses OrganizerAssistant.CREATOR to mirror the writeTypedList call on the writing side.
        organizerAssistants = in.createTypedArrayList(OrganizerAssistant.CREATOR);
        HasDrawn = in.readByte() != 0;
        HasLatecomers = in.readByte() != 0;
        DrawPerson = in.readParcelable(Person.class.getClassLoader());
        IsCharitable = in.readByte() != 0;
        IsCurrentUserGiverOnly = in.readByte() != 0;
        RequestShipInternationally = in.readByte() != 0;
        HaveIAccepted = in.readByte() != 0;
        HaveIDeclined = in.readByte() != 0;
        HaveISentGift = in.readByte() != 0;
        HaveIReceivedGift = in.readByte() != 0;
        HaveISentThankYou = in.readByte() != 0;
        HaveTheySentGift = in.readByte() != 0;
        HaveTheyReceivedGift = in.readByte() != 0;
        HaveTheySentThankYou = in.readByte() != 0;
        MyThankYouText = in.readString();
        TheirThankYouText = in.readString();
        MyThankYouPhoto = in.readString();
        TheirThankYouPhoto = in.readString();
        myGiftShippingCompany = in.readString();
        myGiftShippingNotes = in.readString();
        myGiftTrackingNumber = in.readString();
        CountOfPeople = in.readInt();
        CountOfJoined = in.readInt();
        Orgainizer = in.readParcelable(Person.class.getClassLoader());
        SignUpDeadline = in.readParcelable(DateTime.class.getClassLoader());
        ExchangeDate = in.readParcelable(DateTime.class.getClassLoader());
        ExchangeAddress = in.readParcelable(Address.class.getClassLoader());
        Group = in.readParcelable(FullGroup.class.getClassLoader());
        DeliveryType = in.readString();
    }
}
