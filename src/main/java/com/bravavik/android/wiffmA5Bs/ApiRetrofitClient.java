package com.bravavik.android.wiffmA5Bs;

import com.google.gson.GsonBuilder;
import com.bravavik.android.interceptor.RequestInterceptor;
import com.bravavik.android.interceptor.ResponseInterceptor;
import com.bravavik.android.n0.wiffH2wrTg;
import com.bravavik.android.wiffISmo7.RetrofitClient;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public class ApiRetrofitClient extends RetrofitClient {

  public static ApiRetrofitClient instance = new ApiRetrofitClient();

  @NotNull
  @Override
  public wiffH2wrTg.wiffXelDT4 configureRetrofitBuilder(@NotNull wiffH2wrTg.wiffXelDT4 builder) {
    builder.wiffioFQdt8(new RequestInterceptor());
    builder.wiffioFQdt8(new ResponseInterceptor());
    builder.wiffioFQdt8(com.bravavik.android.o0.wiffcWbZOj.wiff5TFkfD1(new GsonBuilder().create()));
    return builder;
  }

  @NotNull
  @Override
  public OkHttpClient.Builder configureOkHttp(@NotNull OkHttpClient.Builder builder) {
    builder.connectTimeout(10, TimeUnit.SECONDS);
    builder.readTimeout(10, TimeUnit.SECONDS);
    builder.writeTimeout(10, TimeUnit.SECONDS);
    return builder;
  }
}
