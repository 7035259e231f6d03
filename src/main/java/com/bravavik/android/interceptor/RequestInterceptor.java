/*
 * Retrofit converter factory for request bodies. For a String parameter it wraps the text as a
 * UTF-8 text/plain body. For any other type it returns null, so Retrofit asks the next registered
 * factory.
 */
package com.bravavik.android.interceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends a String request body as it is (plain text), ahead of the JSON converter.
 */
public class RequestInterceptor extends Converter.Factory {

    /**
     * Parsed once and reused for every body.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=UTF-8");

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // Only the exact String class matches; other types fall through.
        if (type != String.class) {
            return null;
        }
        return (Converter<String, RequestBody>) value -> RequestBody.create(TEXT, value);
    }
}
