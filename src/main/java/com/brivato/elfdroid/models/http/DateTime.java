/*
 * Holds a local date and time as six int fields that Gson and Parcel can carry, and converts to
 * and from java.util.Date through Calendar in the default time zone. fromDate splits a Date into
 * fields, toDate rebuilds one, and both toString forms format the rebuilt Date.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.google.gson.annotations.SerializedName;

/**
 * A local date and time in separate fields. Month is 1-based (1 = January), unlike Calendar.
 */
public class DateTime implements Parcelable {

    @SerializedName("Year")
    public int Year;

    @SerializedName("Month")
    public int Month;

    @SerializedName("Day")
    public int Day;

    @SerializedName("Hour")
    public int Hour;

    @SerializedName("Minute")
    public int Minute;

    @SerializedName("Second")
    public int Second;

    public DateTime() {
    }

    /**
     * Fields are read in the device's default time zone, so one instant gives different fields on
     * devices in different zones.
     */
    public static DateTime fromDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        DateTime d = new DateTime();
        d.Year = c.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so MARCH (2) is stored as 3.
        d.Month = c.get(Calendar.MONTH) + 1;
        d.Day = c.get(Calendar.DAY_OF_MONTH);
        d.Hour = c.get(Calendar.HOUR_OF_DAY);
        d.Minute = c.get(Calendar.MINUTE);
        d.Second = c.get(Calendar.SECOND);
        return d;
    }

    public static DateTime now() {
        return fromDate(new Date());
    }

    /**
     * In the default time zone; out-of-range fields roll over (day 32 of January is February 1).
     */
    public Date toDate() {
        Calendar c = Calendar.getInstance();
        // Clearing drops the current-time milliseconds that getInstance starts with, so equal
        // fields always give equal Dates.
        c.clear();
        // Month - 1 turns the stored 3 back into Calendar's 2 for March.
        c.set(Year, Month - 1, Day, Hour, Minute, Second);
        return c.getTime();
    }

    /**
     * Formats with a SimpleDateFormat pattern in the US locale, e.g. "yyyy-MM-dd".
     */
    public String toString(String format) {
        return new SimpleDateFormat(format, Locale.US).format(toDate());
    }

    @Override
    public String toString() {
        // Gives 24-hour time with zero-padded fields and a literal T between the date and the
        // time.
        return toString("yyyy-MM-dd'T'HH:mm:ss");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Year);
        dest.writeInt(Month);
        dest.writeInt(Day);
        dest.writeInt(Hour);
        dest.writeInt(Minute);
        dest.writeInt(Second);
    }

    public static final Creator<DateTime> CREATOR = new Creator<DateTime>() {
        @Override
        public DateTime createFromParcel(Parcel in) {
            return new DateTime(in);
        }

        @Override
        public DateTime[] newArray(int size) {
            return new DateTime[size];
        }
    };

    protected DateTime(Parcel in) {
        Year = in.readInt();
        Month = in.readInt();
        Day = in.readInt();
        Hour = in.readInt();
        Minute = in.readInt();
        Second = in.readInt();
    }
}
