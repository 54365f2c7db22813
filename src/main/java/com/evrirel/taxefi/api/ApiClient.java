package com.evrirel.taxefi.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance the app talks to the backend through. Dates in JSON are
 * "yyyy-MM-dd HH:mm:ss"; callbacks are delivered on the main thread.
 */
public class ApiClient {

    /**
     * Built once and reused. The taxefi.api property is read only on the first call, so later
     * changes to it have no effect.
     */
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create();
            // Tied to the main looper, so every Retrofit callback runs on the UI thread and may
            // update views.
            final Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("taxefi.api", "http://127.0.0.1:8080/"))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
