/*
 * Retrofit converter factory that reads the whole body into a string for String return types only.
 * Returning null for other types lets the next factory handle them.
 */
package com.bravavik.android.interceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads a response wanted as a String as the body's text, ahead of the JSON converter.
 */
public class ResponseInterceptor extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return (Converter<ResponseBody, String>) ResponseBody::string;
    }
}
