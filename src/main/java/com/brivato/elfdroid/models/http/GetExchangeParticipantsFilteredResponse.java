/*
 * Reply body whose JSON "Items" array is exposed as the participants list.
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetExchangeParticipantsFilteredResponse extends BaseResponse {

    @SerializedName("Items")
    public List<ExchangeParticipant> participants;
}
