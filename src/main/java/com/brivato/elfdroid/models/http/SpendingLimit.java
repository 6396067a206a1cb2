/*
 * Represents a spending limit as a decimal amount plus a currency string, mapped from JSON and
 * made Parcelable. The amount crosses the parcel as its plain string form and is rebuilt with new
 * BigDecimal, so scale and digits are kept exactly.
 */
package com.brivato.elfdroid.models.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import com.google.gson.annotations.SerializedName;

public class SpendingLimit implements Parcelable {

    @SerializedName("Amount")
    public BigDecimal amount;

    @SerializedName("Currency")
    public String currency;

    public SpendingLimit() {
    }

    @Override
    public String toString() {
        // Formats as currency then amount, for example currency "USD" and amount 25.50 give "USD
        // 25.50"; a null amount throws NullPointerException.
        return String.format("%s %s", currency, amount.toPlainString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // toPlainString avoids exponent form, so 1E+3 is written as "1000", and the BigDecimal
        // constructor reads that back unchanged; amount must be non-null here.
        dest.writeString(amount.toPlainString());
        dest.writeString(currency);
    }

    public static final Creator<SpendingLimit> CREATOR = new Creator<SpendingLimit>() {
        @Override
        public SpendingLimit createFromParcel(Parcel in) {
            return new SpendingLimit(in);
        }

        @Override
        public SpendingLimit[] newArray(int size) {
            return new SpendingLimit[size];
        }
    };

    protected SpendingLimit(Parcel in) {
        amount = new BigDecimal(in.readString());
        currency = in.readString();
    }
}
