/*
 * Body holding only the new RSVP response string.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeParticipantRsvpChangeReplyModel {
    public String response;
}
