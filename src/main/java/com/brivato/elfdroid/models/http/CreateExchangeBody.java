/*
 * Request body for creating an exchange. Each field's JSON key is set explicitly in camel case, so
 * renaming a Java field does not change the wire format. The spending limit, owner, dates and
 * party location are nested as their own model types. groupId and the three flags are primitives,
 * so values left unset go out as 0 and false.
 */
package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

public class CreateExchangeBody {
    @SerializedName("exchangeName") public String exchangeName;
    @SerializedName("exchangeDescription") public String exchangeDescription;
    @SerializedName("groupName") public String groupName;
    @SerializedName("groupID") public long groupId;
    @SerializedName("deliveryType") public String deliveryType;
    @SerializedName("spendingLimit") public SpendingLimit spendingLimit;
    @SerializedName("ownerPerson") public Person ownerPerson;
    @SerializedName("signUpDeadline") public DateTime signUpDeadline;
    @SerializedName("exchangeDate") public DateTime exchangeDate;
    @SerializedName("partyLocation") public Address partyLocation;
    @SerializedName("canAnyoneInvite") public boolean canAnyoneInvite;
    @SerializedName("excludePreviousDraw") public boolean excludePreviousDraw;
    @SerializedName("doesOrganizerParticipate") public boolean doesOrganizerParticipate;
}
