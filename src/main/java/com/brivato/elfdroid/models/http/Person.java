package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.brivato.elfdroid.adapters.SelectableItem;
import com.brivato.elfdroid.models.http.v1.UserModel;

import com.google.gson.annotations.SerializedName;

/**
 * A person as the legacy API describes them (the signed-in person of the who-am-i answer, friends,
 * exchange organizers). Travels between screens as a Parcelable; the selection value is
 * objectGuid.
 */
public class Person implements Parcelable, SelectableItem {

    @SerializedName("PersonID")
    public long Id;

    @SerializedName("FirstName")
    public String FirstName;

    @SerializedName("LastName")
    public String LastName;

    @SerializedName("Email")
    public String Email;

    @SerializedName("ImageUrl")
    public String ImageUrl;

    @SerializedName("ObjectGuid")
    public String objectGuid;

    @SerializedName("IsCurrentUserFollowing")
    public boolean IsCurrentUserFollowing;

    /**
     * The birthday, where a list shows one; null otherwise.
     */
    @SerializedName("Date")
    public DateTime Date;

    public Person() {
    }

    /**
     * Copies the person fields of a v1 user; the following flag starts false.
     */
    public static Person from(UserModel user) {
        Person person = new Person();
        person.Id = user.personId;
        person.FirstName = user.firstName;
        person.LastName = user.lastName;
        person.Email = user.email;
        person.ImageUrl = user.imageUrl;
        person.objectGuid = user.userId;
        return person;
    }

    /**
     * First and last name with one space; either may be missing.
     */
    public String getFullName() {
        if (TextUtils.isEmpty(LastName)) {
            return FirstName == null ? "" : FirstName;
        }
        if (TextUtils.isEmpty(FirstName)) {
            return LastName;
        }
        return FirstName + " " + LastName;
    }

    @Override
    public String getValue() {
        return objectGuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeLong(Id);
        dest.writeString(FirstName);
        dest.writeString(LastName);
        dest.writeString(Email);
        dest.writeString(ImageUrl);
        dest.writeString(objectGuid);
        dest.writeByte((byte) (IsCurrentUserFollowing ? 1 : 0));
        dest.writeParcelable(Date, flags);
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };

    protected Person(Parcel in) {
        Id = in.readLong();
        FirstName = in.readString();
        LastName = in.readString();
        Email = in.readString();
        ImageUrl = in.readString();
        objectGuid = in.readString();
        IsCurrentUserFollowing = in.readByte() != 0;
        Date = in.readParcelable(DateTime.class.getClassLoader());
    }
}
