package com.brivato.elfdroid.models.http.v1;

/**
 * Request body for a new exchange. Dates are "yyyy-MM-dd" and partyTime "HH:mm:ss"; optional
 * fields stay null.
 */
public class ExchangeCreateModel {
    public String groupId;
    public boolean excludePreviousDraw;
    public String title;
    public String description;
    public String signUpDate;
    public String exchangeDate;
    public MoneyModel budget;
    public String deliveryType;
    public String partyTime;
    public String location;
    public String locationGooglePlaceId;
    public String locationGooglePlaceUrl;
}
