/*
 * Declares one POST to the root path, sending a string body and expecting a string reply.
 */
package com.bravavik.android.upload;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService{

  @POST("/")
  Call<String> upload(@Body String body);
}
