/*
 * Reply body listing currency entries as plain strings, read from the JSON key "Items".
 */
package com.brivato.elfdroid.models.http;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetCurrenciesResponse extends BaseResponse {

    @SerializedName("Items")
    public List<String> Items;
}
