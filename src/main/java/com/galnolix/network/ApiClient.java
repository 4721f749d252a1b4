/*
 * Builds the Retrofit client for the mail web service and creates service interfaces from it. Each
 * getClient call makes a fresh OkHttpClient and a lenient Gson. These are used only when the
 * cached Retrofit is missing or its base URL differs from the current one; otherwise the cached
 * instance is returned. Responses are parsed with Gson, and callbacks are handed to the Android
 * main thread.
 */
package com.galnolix.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String BASE_URL = "https://www.mailservice.example/apps/app/index.php/site/";
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";
    private static Retrofit retrofit = null;
    /**
     * Counted in minutes and applied alike to the connect, write and read timeouts.
     */
    private static final long TIME_OUT = 2;

    public static Retrofit getClient() {

        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(TIME_OUT, TimeUnit.MINUTES)
                .writeTimeout(TIME_OUT, TimeUnit.MINUTES)
                .readTimeout(TIME_OUT, TimeUnit.MINUTES);

        final OkHttpClient client = okHttpClient
                .addInterceptor(new HttpLoggingInterceptor())
                .build();

        Gson gson = new GsonBuilder()
                .setLenient()
                .create();

        // The system property "galnolix.base_url" points the app at another mail service.
        String baseUrl = System.getProperty("galnolix.base_url", BASE_URL);
        // Rebuilds whenever the system property changes the base URL, so a property set after the
        // first call still takes effect. Retrofit requires this URL to end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(@NonNull Runnable command) {
                            // Callbacks run on the main thread, as Retrofit does on a device.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
    /**
     * Wraps a file as a request body labeled multipart/form-data.
     */
    public static RequestBody createRequestBody(@NonNull File file) {
        return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), file);
    }
    public static <S> S generateService(Class<S> serviceClass) {
        return getClient().create(serviceClass);
    }
}
