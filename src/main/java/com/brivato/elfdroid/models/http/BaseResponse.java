/*
 * Status fields inherited by the response subclasses: success flag, error message, requester and
 * version.
 */
package com.brivato.elfdroid.models.http;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("Version") public String Version;
    public String ExceptionMessage;
    public String requester;
    public boolean Succeeded;
}
