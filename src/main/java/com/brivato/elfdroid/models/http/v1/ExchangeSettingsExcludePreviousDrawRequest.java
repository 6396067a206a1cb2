/*
 * Single-field request body for the excludePreviousDraw setting, filled in through its
 * constructor.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeSettingsExcludePreviousDrawRequest {
    public boolean excludePreviousDraw;

    public ExchangeSettingsExcludePreviousDrawRequest(final boolean excludePreviousDraw) {
        this.excludePreviousDraw = excludePreviousDraw;
    }
}
