/*
 * Generic envelope that unwraps the JSON "d" member into a typed BaseResponse subclass.
 */
package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

public class ServiceResponse<T extends BaseResponse> {

    @SerializedName("d")
    public T Data;
}
