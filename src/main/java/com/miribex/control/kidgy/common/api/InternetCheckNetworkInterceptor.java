/*
 * Stops offline calls with NoInternetException, which ApiExceptionsConverter reports as
 * NO_INTERNET instead of NETWORK_ERROR.
 */
package com.miribex.control.kidgy.common.api;

import com.miribex.control.kidgy.common.util.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a call before it is sent when the device has no connected network.
 */
public class InternetCheckNetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!NetworkUtils.hasInternetConnection()) {
            // Thrown as an IOException, so OkHttp passes it on as an ordinary call failure.
            throw new NoInternetException();
        }
        return chain.proceed(chain.request());
    }
}
