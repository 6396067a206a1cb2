/*
 * Reply body that splits exchange participants into three lists by JSON key: "NotParticipating" as
 * declined, "NotYetReplied" as pending, "Participating" as joined.
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetExchangeParticipantsResponse extends BaseResponse {

    @SerializedName("NotParticipating")
    public List<ExchangeParticipant> declined;

    @SerializedName("NotYetReplied")
    public List<ExchangeParticipant> pending;

    @SerializedName("Participating")
    public List<ExchangeParticipant> joined;
}
