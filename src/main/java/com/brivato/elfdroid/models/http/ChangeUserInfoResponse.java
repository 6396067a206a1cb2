/*
 * Response that adds the updated participant, read from the JSON key ExchangePerson.
 */
package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

public class ChangeUserInfoResponse extends BaseResponse {
    @SerializedName("ExchangePerson") public ExchangeParticipant participant;
}
