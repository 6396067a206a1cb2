package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

public class ExchangeDetailsResponse extends BaseResponse {
    /**
     * The payload arrives under the key BrivatoObject, not under the field name.
     */
    @SerializedName("BrivatoObject")
    public ExchangeDetails Details;
}
