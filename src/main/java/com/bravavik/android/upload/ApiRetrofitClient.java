/*
 * Configures the Retrofit client used for uploads, adding converters to the Retrofit builder and
 * timeouts to the OkHttp builder; each override changes and returns the same builder it was given.
 */
package com.bravavik.android.upload;

import com.google.gson.GsonBuilder;
import com.bravavik.android.interceptor.RequestInterceptor;
import com.bravavik.android.interceptor.ResponseInterceptor;
import com.bravavik.android.retrofit.RetrofitClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import org.jetbrains.annotations.NotNull;

public class ApiRetrofitClient extends RetrofitClient {

  public static ApiRetrofitClient instance = new ApiRetrofitClient();

  @NotNull
  @Override
  public Retrofit.Builder configureRetrofitBuilder(@NotNull Retrofit.Builder builder) {
    // Retrofit tries converter factories in the order added, so the two interceptor factories get
    // first chance at each type and Gson handles the rest.
    builder.addConverterFactory(new RequestInterceptor());
    builder.addConverterFactory(new ResponseInterceptor());
    builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(new GsonBuilder().create()));
    return builder;
  }

  @NotNull
  @Override
  public OkHttpClient.Builder configureOkHttpBuilder(@NotNull OkHttpClient.Builder builder) {
    // Connect, read and write each time out after ten seconds.
    builder.connectTimeout(10, TimeUnit.SECONDS);
    builder.readTimeout(10, TimeUnit.SECONDS);
    builder.writeTimeout(10, TimeUnit.SECONDS);
    return builder;
  }
}
