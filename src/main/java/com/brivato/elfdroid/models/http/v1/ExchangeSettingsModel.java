/*
 * Holds an exchange's five settings, with a copy constructor and value equality over all of them.
 * Together these let a caller take a copy, edit it and compare it with the original through
 * equals.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeSettingsModel {

    public boolean canParticipantsInvite;
    public boolean requestShipInternationally;
    public boolean excludePreviousDraw;
    public int priorExchangesRequired;
    public boolean disableLateSignup;

    public ExchangeSettingsModel() {
    }

    /**
     * Copies the five fields one by one, so other must be non-null. A new field has to be added
     * here as well as in equals and hashCode, or copies and comparisons will miss it.
     */
    public ExchangeSettingsModel(final ExchangeSettingsModel other) {
        // Copy constructor.
        this.canParticipantsInvite = other.canParticipantsInvite;
        this.requestShipInternationally = other.requestShipInternationally;
        this.excludePreviousDraw = other.excludePreviousDraw;
        this.priorExchangesRequired = other.priorExchangesRequired;
        this.disableLateSignup = other.disableLateSignup;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;

        final ExchangeSettingsModel that = (ExchangeSettingsModel) o;

        if (this.canParticipantsInvite != that.canParticipantsInvite) return false;
        if (this.requestShipInternationally != that.requestShipInternationally) return false;
        if (this.excludePreviousDraw != that.excludePreviousDraw) return false;
        if (this.priorExchangesRequired != that.priorExchangesRequired) return false;
        return this.disableLateSignup == that.disableLateSignup;

    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with the multiplier 31. For example, with only
        // canParticipantsInvite true and priorExchangesRequired 2, the steps are 1, 31, 961, 29793
        // and finally 923583.
        int result = this.canParticipantsInvite ? 1 : 0;
        result = 31 * result + (this.requestShipInternationally ? 1 : 0);
        result = 31 * result + (this.excludePreviousDraw ? 1 : 0);
        result = 31 * result + this.priorExchangesRequired;
        result = 31 * result + (this.disableLateSignup ? 1 : 0);
        return result;
    }
}
