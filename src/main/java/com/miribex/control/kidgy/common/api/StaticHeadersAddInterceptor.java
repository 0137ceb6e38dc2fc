/*
 * Rebuilds each outgoing request with fixed Accept, Platform and Build-Version headers before
 * passing it down the chain.
 */
package com.miribex.control.kidgy.common.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the headers every call carries: the platform and the app's build version, from which the
 * server tells an unsupported build.
 */
public class StaticHeadersAddInterceptor implements Interceptor {
    public static final String HEADER_PLATFORM = "Platform";
    public static final String HEADER_BUILD_VERSION = "Build-Version";
    private static final String PLATFORM = "android";
    /**
     * Sent unchanged on every call; a 426 reply is mapped to UNSUPPORTED_BUILD_VERSION by
     * ApiExceptionsConverter.
     */
    private static final String BUILD_VERSION = "1.1.6";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any existing value under the same name rather than adding a second
        // one.
        return chain.proceed(chain.request().newBuilder()
                .header("Accept", "application/json")
                .header(HEADER_PLATFORM, PLATFORM)
                .header(HEADER_BUILD_VERSION, BUILD_VERSION)
                .build());
    }
}
