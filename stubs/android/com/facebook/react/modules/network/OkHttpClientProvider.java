// Local stand-in for React Native (which cannot run here: native code, no JS bundle); not the library itself.
// Hands out the app's HTTP client for JS networking: the factory's client once one is set.
package com.facebook.react.modules.network;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpClientProvider {
    private static OkHttpClientFactory factory;
    private static OkHttpClient client;

    public static synchronized void setOkHttpClientFactory(OkHttpClientFactory clientFactory) {
        factory = clientFactory;
        client = null;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = factory != null ? factory.createNewNetworkModuleClient() : new OkHttpClient();
        }
        return client;
    }

    /** A plain builder with a small disk cache in the app's cache folder. */
    public static OkHttpClient.Builder createClientBuilder(Context context) {
        return new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "rn-okhttp"), 8L * 1024 * 1024));
    }
}
