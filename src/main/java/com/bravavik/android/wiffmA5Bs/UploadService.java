package com.bravavik.android.wiffmA5Bs;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService{

  @POST("/")
  Call<String> upload(@Body String body);
}
