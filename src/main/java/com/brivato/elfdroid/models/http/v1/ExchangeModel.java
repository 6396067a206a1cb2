package com.brivato.elfdroid.models.http.v1;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * One gift exchange. Dates are "yyyy-MM-dd", partyTime is "HH:mm:ss" and deliveryType is "mail" or
 * "party".
 */
public class ExchangeModel {

    /**
     * Bundled picture shown for an exchange without one of its own.
     */
    public static final String imageUrlDefault = "android.resource://com.brivato.elfdroid/drawable/exchange_default_image";

    // region Properties

    public String exchangeId;
    public long oldExchangeId;
    public String groupId;
    public String key;
    public String title;
    public String description;
    public String imageUrl;
    public String signUpDate;
    public String exchangeDate;
    public String partyTime;
    public String deliveryType;
    public String location;
    public String locationGooglePlaceId;
    public String locationGooglePlaceUrl;
    public MoneyModel budget;
    public boolean hasDrawn;
    public boolean excludePreviousDraw;

    // endregion Properties

    // region Object Methods

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ExchangeModel that = (ExchangeModel) o;
        return this.oldExchangeId == that.oldExchangeId
                && this.hasDrawn == that.hasDrawn
                && this.excludePreviousDraw == that.excludePreviousDraw
                && Objects.equals(this.exchangeId, that.exchangeId)
                && Objects.equals(this.groupId, that.groupId)
                && Objects.equals(this.key, that.key)
                && Objects.equals(this.title, that.title)
                && Objects.equals(this.description, that.description)
                && Objects.equals(this.imageUrl, that.imageUrl)
                && Objects.equals(this.signUpDate, that.signUpDate)
                && Objects.equals(this.exchangeDate, that.exchangeDate)
                && Objects.equals(this.partyTime, that.partyTime)
                && Objects.equals(this.deliveryType, that.deliveryType)
                && Objects.equals(this.location, that.location)
                && Objects.equals(this.locationGooglePlaceId, that.locationGooglePlaceId)
                && Objects.equals(this.locationGooglePlaceUrl, that.locationGooglePlaceUrl)
                && Objects.equals(this.budget, that.budget);
    }

    @Override
    public int hashCode() {
        return Objects.hash(exchangeId, oldExchangeId, groupId, key, title, description, imageUrl, signUpDate,
                exchangeDate, partyTime, deliveryType, location, locationGooglePlaceId, locationGooglePlaceUrl,
                budget, hasDrawn, excludePreviousDraw);
    }

    // endregion Object Methods

    // region Constructors

    public ExchangeModel() {
    }

    // endregion Constructors

    // region Utility Methods

    /**
     * Maps the stored delivery type to its label and back: "party" and "At a Party", "mail" and
     * "By Mail". Anything else comes back unchanged.
     */
    public static String remapDeliveryType(final String deliveryType) {
        if (deliveryType == null) {
            return null;
        }
        switch (deliveryType) {
            case "party":
                return "At a Party";
            case "mail":
                return "By Mail";
            case "At a Party":
                return "party";
            case "By Mail":
                return "mail";
            default:
                return deliveryType;
        }
    }

    // endregion Utility Methods

    // region External API

    public String imageUrlOrDefault() {
        return TextUtils.isEmpty(this.imageUrl) ? imageUrlDefault : this.imageUrl;
    }

    /**
     * The budget as a price, e.g. "$25.00"; "$0.00" without a budget.
     */
    public String budgetToUiOrZero() {
        if (this.budget == null || TextUtils.isEmpty(this.budget.amount)) {
            final MoneyModel zero = new MoneyModel();
            zero.currency = budgetCurrencyOrUsd();
            zero.amount = "0";
            return zero.priceToUi();
        }
        return this.budget.priceToUi();
    }

    public String budgetCurrencyOrUsd() {
        return (this.budget == null || TextUtils.isEmpty(this.budget.currency)) ? "USD" : this.budget.currency;
    }

    public String budgetAmountOrZero() {
        return (this.budget == null || TextUtils.isEmpty(this.budget.amount)) ? "0" : this.budget.amount;
    }

    /**
     * Whole days from today until the exchange date: 0 on the day itself, negative once it has
     * passed. Without a readable date the exchange counts as past (-1).
     */
    public int daysLeft() {
        if (TextUtils.isEmpty(this.exchangeDate) || this.exchangeDate.length() < 10) {
            return -1;
        }
        final Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(this.exchangeDate.substring(0, 10));
        } catch (final ParseException e) {
            return -1;
        }
        final Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Rounded, so a daylight-saving hour does not shift the count.
        return (int) Math.round((date.getTime() - today.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    // endregion External API

}
