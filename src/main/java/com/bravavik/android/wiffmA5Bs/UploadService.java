package com.bravavik.android.wiffmA5Bs;

import com.bravavik.android.n0.wiffbCk3B4;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService{

  @POST("/")
  wiffbCk3B4<String> upload(@Body String body);
}
