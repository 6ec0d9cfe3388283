// Stand-in for the GIF service SDK's ApiService: builds the Retrofit client of the GIF API.
package com.tenor.android.core.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.gson.GsonConverterFactory;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;

public class ApiService {
    /** The GIF API's address; the system property gif.api.url points it at another server. */
    public static final String BASE_URL = System.getProperty("gif.api.url", "https://gifs.example/v1/");

    public interface IBuilder<T> {
        IBuilder<T> apiKey(String apiKey);

        T create();
    }

    public static class Builder<T> implements IBuilder<T> {
        private final Class<T> service;
        private String apiKey = "";

        public Builder(Context context, Class<T> service) {
            this.service = service;
        }

        @Override
        public IBuilder<T> apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        /** Every request carries the API key as its "key" query parameter. */
        @Override
        public T create() {
            OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().addQueryParameter("key", apiKey).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }).build();
            // Answers come on the main thread, as Retrofit gives them on a device.
            return new Retrofit.Builder().baseUrl(BASE_URL).client(http)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(GsonConverterFactory.create(new Gson())).build().create(service);
        }
    }
}
