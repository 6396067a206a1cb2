// Local stand-in for React Native (which cannot run here: native code, no JS bundle); not the library itself.
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public interface OkHttpClientFactory {
    OkHttpClient createNewNetworkModuleClient();
}
