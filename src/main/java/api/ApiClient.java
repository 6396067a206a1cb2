package api;

import android.os.Handler;
import android.os.Looper;

import com.brivato.util.AppUrls;
import com.brivato.util.exception.BrivatoForbiddenException;

import network.UserAgentProvider;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import v5.UserSession;

/**
 * Hands out the backend's Retrofit service. Requests carry the app's User-Agent and the signed-in
 * user's bearer token; a 403 answer to a change surfaces as BrivatoForbiddenException, a refused read
 * comes back as the answer (a person's header then shows them without their address).
 */
public class ApiClient {
    /** Held while the sign-in tokens are refreshed, so only one request refreshes them. */
    public static final Object lock = new Object();

    private static ApiService api;
    private static String apiBaseUrl;

    public static synchronized ApiService getApi() {
        String baseUrl = AppUrls.apiBaseUrl();
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder()
                                .header("User-Agent", UserAgentProvider.INSTANCE.getApiUserAgent());
                        String token = UserSession.getInstance().getAccessToken();
                        if (token != null) {
                            builder.header("Authorization", "Bearer " + token);
                        }
                        Response response = chain.proceed(builder.build());
                        if (response.code() == 403 && !"GET".equals(chain.request().method())) {
                            response.close();
                            throw new BrivatoForbiddenException(response.message());
                        }
                        return response;
                    })
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(task -> new Handler(Looper.getMainLooper()).post(task))
                    .build()
                    .create(ApiService.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }
}
