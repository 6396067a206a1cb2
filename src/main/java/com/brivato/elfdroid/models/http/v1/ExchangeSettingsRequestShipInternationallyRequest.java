/*
 * Single-field request body for the requestShipInternationally setting, filled in through its
 * constructor.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeSettingsRequestShipInternationallyRequest {
    public boolean requestShipInternationally;

    public ExchangeSettingsRequestShipInternationallyRequest(final boolean requestShipInternationally) {
        this.requestShipInternationally = requestShipInternationally;
    }
}
