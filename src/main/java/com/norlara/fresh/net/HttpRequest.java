/*
 * Builds one Retrofit client for FreshApi on first use and hands the same instance to every
 * caller. Requests go through OkHttp with 15-second connect, read and write timeouts, JSON is
 * converted with Gson, and API methods can return RxJava types.
 */
package com.norlara.fresh.net;

import com.norlara.fresh.api.FreshApi;
import com.norlara.fresh.base.App;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求类:服务器地址取自 manifest 的 meta-data "server_url"
 */
public class HttpRequest {

    private static HttpRequest mInstance;
    private FreshApi mApi;

    private HttpRequest() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        // Retrofit requires this base URL to end with "/", or build() throws; the relative paths
        // in FreshApi are resolved against it.
        mApi = new Retrofit.Builder()
                .baseUrl(App.getAppMetaData(App.getContext(), "server_url"))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(FreshApi.class);
    }

    /**
     * synchronized stops two threads from each building a client on the first call.
     */
    public static synchronized HttpRequest getInstance() {
        if (mInstance == null) {
            mInstance = new HttpRequest();
        }
        return mInstance;
    }

    public FreshApi getApi() {
        return mApi;
    }
}
