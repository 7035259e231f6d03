/*
 * Declares the Retrofit requests. The @Url methods send to whatever URL is passed, and the others
 * resolve their path against the client's base URL.
 */
package com.bravavik.android.device;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * Device server requests of DeviceRepository. "mode" is "api" or "common"; the *ToUrl forms and the
 * sync-path forms take a full or relative URL. Replies are read as plain strings.
 */
public interface DeviceApi {
    @POST
    Call<String> postDeviceToUrl(@Url String url, @Body JSONObject body);

    /**
     * For example, mode "common" posts to common/device/report under the base URL.
     */
    @POST("{mode}/device/report")
    Call<String> postDevice(@Path("mode") String mode, @Body JSONObject body);

    @POST
    Call<String> postUdiToUrl(@Url String url, @Body JSONObject body);

    @POST("{mode}/device/udi")
    Call<String> postUdi(@Path("mode") String mode, @Body JSONObject body);

    @POST("{mode}/device/bind")
    Call<String> postBind(@Path("mode") String mode, @Body JSONObject body);

    /**
     * A full URL replaces the base entirely, and a relative one is resolved against it.
     */
    @POST
    Call<String> postReport(@Url String path, @Body JSONObject body);

    @POST
    Call<String> postSync(@Url String path, @Body JSONObject body);

    @POST
    Call<String> postAnchor(@Url String path, @Body JSONObject body);
}
