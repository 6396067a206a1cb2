/*
 * Bundles a subject area, a service name and a parameter map into a RequestBody, while subclasses
 * supply the Retrofit callback that handles a response of type R. getBody copies the two names and
 * turns the map into JSON text each time it is called.
 */
package com.brivato.elfdroid.models.request;

import com.brivato.elfdroid.models.RequestBody;
import com.brivato.elfdroid.models.http.ServiceResponse;

import java.util.HashMap;

import retrofit.Callback;

import utils.JsonHelper;

public abstract class BaseRequest<R extends ServiceResponse> {
    private final String mSubjectArea;
    private final String mServiceName;
    private final HashMap<String, Object> mParameters;

    public BaseRequest(String subjectArea, String serviceName, HashMap<String, Object> params) {
        mSubjectArea = subjectArea;
        mServiceName = serviceName;
        // A null map becomes an empty one, so getBody always has a map to serialize. A non-null
        // map is kept as given, so later changes to it show up in the next body.
        mParameters = (params == null) ? new HashMap<>() : params;
    }

    public abstract Callback<R> getCallback();

    public RequestBody getBody() {
        RequestBody requestBody = new RequestBody();
        requestBody.subjectArea = mSubjectArea;
        requestBody.serviceName = mServiceName;
        requestBody.parameters = JsonHelper.converter.toJson(mParameters);
        return requestBody;
    }
}
