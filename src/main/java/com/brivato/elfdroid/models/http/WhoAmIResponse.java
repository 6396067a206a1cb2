/*
 * Reply body carrying the signed-in person, their auth token and a separate PersonID.
 */
package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

public class WhoAmIResponse extends BaseResponse {

    @SerializedName("Person")
    public Person Person;

    @SerializedName("AuthToken")
    public String authToken;

    public int PersonID;
}
