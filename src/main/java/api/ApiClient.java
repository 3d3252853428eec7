/*
 * Hands out one Retrofit service for ShopApi, built lazily and rebuilt whenever the configured
 * server address changes, so switching servers takes effect on the next call. The token is read on
 * every request by an interceptor rather than at build time, so logging in or out needs no
 * rebuild.
 */
package api;

import common.AppConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import shop.api.ShopApi;

import user.UserManager;

/**
 * Builds the shop's service on the server from {@link AppConfig}; each request carries the
 * session token of the user logged in.
 */
public class ApiClient {

    private static ShopApi service;
    /**
     * The address the current service was built for; a difference from AppConfig's triggers a
     * rebuild.
     */
    private static String serviceUrl;

    /**
     * synchronized so two threads calling at once cannot build two services or see a half-set pair
     * of fields.
     */
    public static synchronized ShopApi getService() {
        if (service == null || !AppConfig.getServerUrl().equals(serviceUrl)) {
            serviceUrl = AppConfig.getServerUrl();
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        String token = UserManager.getInstance().getToken();
                        // With no token, or an empty one, the request goes out without an
                        // Authorization header.
                        if (token != null && !token.isEmpty()) {
                            request.header("Authorization", token);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(serviceUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ShopApi.class);
        }
        return service;
    }
}
