/*
 * RSVP body with Boolean wrapper fields, which can stay null so an unset option is distinguishable
 * from false.
 */
package com.brivato.elfdroid.models.http.v1;

public class ExchangeParticipantRsvpModel {

    public String response;
    public String floaterUserId;
    public Boolean willShipInternationally;
    public Boolean hasAcceptedConfirmationRequired;
    public Boolean notifyOfReplies;

}
