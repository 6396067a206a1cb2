/*
 * Holds a price as a currency code, a decimal amount string and an as-of date, and turns it into
 * display text. priceToUi picks a symbol from the currency, rounds the amount to two places and
 * may add a suffix; ProductModel calls it with its own priceCanBeMore flag. The static helpers use
 * no instance state. equals and hashCode compare all three fields as plain strings.
 */
package com.brivato.elfdroid.models.http.v1;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MoneyModel {

    // region Properties

    public String currency;
    /**
     * Decimal text handed to BigDecimal in priceToUi, so it must be non-null and numeric by then.
     */
    public String amount;
    public String asOfDate;

    // endregion Properties

    // region Utility Methods

    public static String marketToCurrency(final String market) {
        // A null market, and every market other than "GB", fall back to "$".
        if (market == null) {
            return "$";
        }
        switch (market) {
            case "GB":
                return "\u00A3";

            default:
                return "$";
        }
    }

    public static String remapCurrency(final String canonicalCurrencyCode) {
        if (canonicalCurrencyCode == null) {
            return "USD";
        }
        // Maps both ways: codes give display labels and labels give codes. For example, "CAD"
        // gives "CA $" and "CA $" gives "CAD". "USD" gives "$", while both "$" and "US $" give
        // "USD".
        switch (canonicalCurrencyCode) {
            case "$":
            case "US $":
                return "USD";
            case "USD":
                return "$";
            case "GBP":
                return "GB \u00A3";
            case "EUR":
                return "EU \u20AC";
            case "AUD":
                return "AU $";
            case "CAD":
                return "CA $";
            case "HKD":
                return "HK $";
            case "INR":
                return "INR \u20B9";
            case "MXN":
                return "MXN $";
            case "BRL":
                return "BRL R$";
            case "BTC":
                return "BTC \u20BF";
            case "AU $":
                return "AUD";
            case "CA $":
                return "CAD";
            case "GB \u00A3":
                return "GBP";
            case "EU \u20AC":
                return "EUR";
            case "HK $":
                return "HKD";
            case "BTC \u20BF":
                return "BTC";
            case "INR \u20B9":
                return "INR";
            case "MXN $":
                return "MXN";
            case "BRL R$":
                return "BRL";
        }
        // Unknown input returns null, while null input returned "USD" above.
        return null;
    }

    // endregion Utility Methods

    // region Object Methods

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final MoneyModel that = (MoneyModel) o;

        if ((this.currency != null) ? !this.currency.equals(that.currency) : that.currency != null) {
            return false;
        }
        if ((this.amount != null) ? !this.amount.equals(that.amount) : that.amount != null) {
            return false;
        }
        return (this.asOfDate != null) ? this.asOfDate.equals(that.asOfDate) : that.asOfDate == null;
    }

    @Override
    public int hashCode() {
        int result = this.currency != null ? this.currency.hashCode() : 0;
        result = 31 * result + (this.amount != null ? this.amount.hashCode() : 0);
        result = 31 * result + (this.asOfDate != null ? this.asOfDate.hashCode() : 0);
        return result;
    }

    // endregion Object Methods

    // region Constructors

    public MoneyModel() {
    }

    // endregion Constructors

    // region External API

    public String priceToUi() {
        return priceToUi(null);
    }

    public String priceToUi(final Boolean canBeMore) {
        final String symbol;
        if (this.currency == null) {
            symbol = "";
        } else {
            // USD, AUD and CAD all render as "$". Any other code is printed as it is, right
            // against the number, so "EUR" with amount "3" gives "EUR3.00".
            switch (this.currency) {
                case "USD":
                case "AUD":
                case "CAD":
                    symbol = "$";
                    break;
                case "GBP":
                    symbol = "\u00A3";
                    break;

                default:
                    symbol = this.currency;
                    break;
            }
        }

        final StringBuilder price = new StringBuilder(symbol);
        // Rounds half up to two places and never uses exponent form: "12.345" gives "12.35", "7"
        // gives "7.00" and "1E+3" gives "1000.00". A null amount throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        price.append(new BigDecimal(this.amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        // Only TRUE adds the suffix; null (as passed by the no-argument overload) and false leave
        // it off.
        if (Boolean.TRUE == canBeMore) {
            price.append(" & up");
        }
        return price.toString();
    }

    // endregion External API
}
