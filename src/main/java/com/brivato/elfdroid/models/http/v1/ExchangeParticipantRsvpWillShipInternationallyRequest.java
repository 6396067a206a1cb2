/*
 * Request body pairing a willShipInternationally flag with an RSVP response string, both set by
 * the constructor. The flag is a primitive, so it is never null.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeParticipantRsvpWillShipInternationallyRequest {
    public boolean willShipInternationally;

    public String response;

    public ExchangeParticipantRsvpWillShipInternationallyRequest(final boolean willShipInternationally, final String response) {
        this.willShipInternationally = willShipInternationally;
        this.response = response;
    }
}
