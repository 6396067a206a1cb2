/*
 * Bundles an exchange, its settings, the current participant, group membership and gift status as
 * one model, and derives display values and flags from them. The date helpers format exchange
 * dates through DateFormatter and DateUtils, the party helpers split the exchange's partyTime
 * string, and the RSVP and gift helpers read the participant and the two
 * GiftSentReceivedStatusModel records. exchange must be non-null for the date and party helpers,
 * and settings must be non-null for the RSVP cutoff. participant, groupMember and giftStatus may
 * be null, and then their helpers return false.
 */
package com.brivato.elfdroid.models.http.v1;

import android.text.TextUtils;

import util.DateUtils;
import com.brivato.util.DateFormatter;

import com.brivato.util.ViewUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExchangeObjectsModel {

    public ExchangeModel exchange;
    public ExchangeSettingsModel settings;
    public int completedExchanges;

    public ExchangeParticipantModel participant;
    public UserModel drawUser;
    public UserModel organizer;
    public GroupMemberModel groupMember;
    public List<ExchangeParticipantModel> relatedParticipants;
    public ExchangeStatsModel stats;
    public GiftStatusModel giftStatus;
    public GroupModel group;

    // ~~~~~~~~~~~~~~~~~~~~~~ Derived Data ~~~~~~~~~~~~~~~~~~~~~~
    public String dateAndTime() {
        // The date always carries the full weekday name and is taken from exchange.exchangeDate,
        // not from the sign-up date.
        final String date = DateFormatter.formatDate(this.exchange.exchangeDate, "EEEE M/d/yyyy");
        // The time is appended after " | " only when deliveryType is exactly "party" and partyTime
        // is non-empty, formatted as h:mma (for example 7:00PM); any other delivery type returns
        // the date alone.
        return "party".equals(this.exchange.deliveryType) && !TextUtils.isEmpty(this.exchange.partyTime)
                ? date + " | " + DateFormatter.formatTime(this.exchange.partyTime, "h:mma")
                : date;
    }

    /**
     * The M/d/yyyy pattern does not zero-pad, so single-digit months and days come out as one
     * digit.
     */
    public String drawDateAsString() {
        return drawDateAsString("M/d/yyyy");
    }

    /**
     * Reads exchange.signUpDate rather than exchangeDate. When DateFormatter.parseDate returns
     * null the result is an empty string, not null, so callers can show it directly.
     */
    public String drawDateAsString(String sdfString) {
        final Date date = DateFormatter.parseDate(this.exchange.signUpDate);
        if (date == null) {
            return "";
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        return DateUtils.format(c.getTime(), sdfString);
    }

    /**
     * Only groupMember.isAdmin decides this; the organizer field is not consulted, and a null
     * groupMember gives false.
     */
    public boolean isOrganizerOrAssistant() {
        if (this.groupMember == null) {
            return false;
        }
        return this.groupMember.isAdmin;
    }

    /**
     * Expects partyTime to start with a two-digit hour, so "18:30" gives 18. Non-party exchanges
     * or an empty time give 0, and non-digit characters throw NumberFormatException.
     */
    public int partyHours() {
        if (!"party".equals(this.exchange.deliveryType)) {
            return 0;
        }

        if (TextUtils.isEmpty(this.exchange.partyTime)) {
            return 0;
        }

        return Integer.parseInt(this.exchange.partyTime.substring(0, 2));
    }

    /**
     * Reads the characters at index 3 and 4, so "18:30" gives 30. A partyTime shorter than five
     * characters throws StringIndexOutOfBoundsException.
     */
    public int partyMinutes() {
        if (!"party".equals(this.exchange.deliveryType)) {
            return 0;
        }

        if (TextUtils.isEmpty(this.exchange.partyTime)) {
            return 0;
        }

        return Integer.parseInt(this.exchange.partyTime.substring(3, 5));
    }

    /**
     * Late sign-up is blocked only when settings.disableLateSignup is set. An unparseable
     * signUpDate also returns false, which leaves RSVP open.
     */
    public boolean isTooLateToRsvp() {
        if (!this.settings.disableLateSignup) {
            return false;
        }

        final Date date = DateFormatter.parseDate(this.exchange.signUpDate);
        if (date == null) {
            return false;
        }

        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Moves the cutoff to the last millisecond of the sign-up day in the device's default time
        // zone. RSVPs therefore stay open for that whole day and close from 23:59:59.999 on.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTimeInMillis() <= System.currentTimeMillis();
    }

    /**
     * Compares with the exact lowercase string "accept". declined() does the same with "decline",
     * so a participant with any other response is neither accepted nor declined.
     */
    public boolean accepted() {
        if (this.participant == null) {
            return false;
        }

        return "accept".equals(this.participant.response);
    }

    public boolean declined() {
        if (this.participant == null) {
            return false;
        }

        return "decline".equals(this.participant.response);
    }

    /**
     * The has* gift helpers read the record that matches the current user's role: givingGiftStatus
     * for sending and shipping, receivingGiftStatus for receiving and thanks. The haveThey*
     * helpers read the opposite record. Each returns false when giftStatus or the chosen record is
     * null.
     */
    public boolean hasSentGift() {
        if (this.giftStatus == null) {
            return false;
        }

        final GiftSentReceivedStatusModel gssm = this.giftStatus.givingGiftStatus;
        if (gssm == null) {
            return false;
        }

        return gssm.hasSentGift;
    }

    public boolean haveTheySentGift() {
        if (this.giftStatus == null) {
            return false;
        }

        final GiftSentReceivedStatusModel gssm = this.giftStatus.receivingGiftStatus;
        if (gssm == null) {
            return false;
        }

        return gssm.hasSentGift;
    }

    public boolean hasReceivedGift() {
        if (this.giftStatus == null) {
            return false;
        }

        final GiftSentReceivedStatusModel gssm = this.giftStatus.receivingGiftStatus;
        if (gssm == null) {
            return false;
        }

        return gssm.hasReceivedGift;
    }

    public boolean haveTheyReceivedGift() {
        if (this.giftStatus == null) {
            return false;
        }

        final GiftSentReceivedStatusModel gssm = this.giftStatus.givingGiftStatus;
        if (gssm == null) {
            return false;
        }

        return gssm.hasReceivedGift;
    }

    public boolean hasSaidThankYou() {
        if (this.giftStatus == null) {
            return false;
        }

        final GiftSentReceivedStatusModel gssm = this.giftStatus.receivingGiftStatus;
        if (gssm == null) {
            return false;
        }

        // A thank-you counts as said when either the message or the image URL is non-empty
        // according to ViewUtils.isEmpty.
        return !(ViewUtils.isEmpty(gssm.thankYouMessage) && ViewUtils.isEmpty(gssm.thankYouImageUrl));
    }

    public boolean haveTheySaidThankYou() {
        if (this.giftStatus == null) {
            return false;
        }

        final GiftSentReceivedStatusModel gssm = this.giftStatus.givingGiftStatus;
        if (gssm == null) {
            return false;
        }

        return !(ViewUtils.isEmpty(gssm.thankYouMessage) && ViewUtils.isEmpty(gssm.thankYouImageUrl));
    }

    public boolean hasAddedShippingInfo() {
        if (this.giftStatus == null) {
            return false;
        }

        final GiftSentReceivedStatusModel gssm = this.giftStatus.givingGiftStatus;
        if (gssm == null) {
            return false;
        }

        // Shipping info counts as added when any one of carrier, tracking code or sender message
        // is non-empty.
        return !(ViewUtils.isEmpty(gssm.shipCompany) && ViewUtils.isEmpty(gssm.shipTrackingCode) && ViewUtils.isEmpty(gssm.senderMessage));
    }

    public boolean haveTheyAddedShippingInfo() {
        if (this.giftStatus == null) {
            return false;
        }

        final GiftSentReceivedStatusModel gssm = this.giftStatus.receivingGiftStatus;
        if (gssm == null) {
            return false;
        }

        return !(ViewUtils.isEmpty(gssm.shipCompany) && ViewUtils.isEmpty(gssm.shipTrackingCode) && ViewUtils.isEmpty(gssm.senderMessage));
    }
}
