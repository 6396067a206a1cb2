package com.brivato.elfdroid.models.http.v1;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A postal address. country is the two-letter ISO code.
 */
public class MailingAddressModel {

    // region Properties

    public String address1;
    public String address2;
    public String city;
    public String state;
    public String postalCode;
    public String country;

    // endregion Properties

    // region External API

    /**
     * The address on one line, parts separated by commas; empty parts are left out.
     */
    public String line(final Context context) {
        return TextUtils.join(", ", parts(cityLine()));
    }

    /**
     * The address as it goes on an envelope: street lines, then city, state and postal code, then
     * the country.
     */
    public CharSequence block(final Context context) {
        return TextUtils.join("\n", parts(cityLine()));
    }

    // endregion External API

    private String cityLine() {
        final StringBuilder line = new StringBuilder();
        if (!TextUtils.isEmpty(this.city)) {
            line.append(this.city.trim());
        }
        if (!TextUtils.isEmpty(this.state)) {
            if (line.length() > 0) {
                line.append(", ");
            }
            line.append(this.state.trim());
        }
        if (!TextUtils.isEmpty(this.postalCode)) {
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(this.postalCode.trim());
        }
        return line.toString();
    }

    private List<String> parts(final String cityLine) {
        final List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(this.address1) && !TextUtils.isEmpty(this.address1.trim())) {
            parts.add(this.address1.trim());
        }
        if (!TextUtils.isEmpty(this.address2) && !TextUtils.isEmpty(this.address2.trim())) {
            parts.add(this.address2.trim());
        }
        if (!cityLine.isEmpty()) {
            parts.add(cityLine);
        }
        if (!TextUtils.isEmpty(this.country)) {
            final String name = new Locale("", this.country).getDisplayCountry();
            parts.add(TextUtils.isEmpty(name) ? this.country : name);
        }
        return parts;
    }

}
