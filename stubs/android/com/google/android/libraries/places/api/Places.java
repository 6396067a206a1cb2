// Local stand-in for the Google Places SDK (its service cannot be reached from here); not the library itself.
// Autocomplete answers a failed Task (a network ApiException): every caller catches it and shows no
// suggestions, as it would offline.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        apiKey = key;
    }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        return request -> Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR,
                "Places cannot be reached from here (query \"" + request.getQuery() + "\")")));
    }
}
