/*
 * Turns an Rx error into an ApiError and passes it to the subclass's onError hook. The order of
 * the instanceof checks decides which kind wins when a throwable matches more than one.
 */
package com.miribex.control.kidgy.common.api;

import java.io.IOException;

import io.reactivex.functions.Consumer;
import retrofit2.HttpException;

/**
 * Error consumer for API calls: maps the throwable to an ApiError and hands it to onError.
 * HTTP answers: 401 unauthorized, 404 no such item, 409 item already exists, 426 unsupported build
 * version, 5xx internal server error; any other answer is a general error.
 */
public abstract class ApiExceptionsConverter implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) {
        onError(convert(throwable));
    }

    protected abstract boolean onError(ApiError error);

    private static ApiError convert(Throwable throwable) {
        // Checked before IOException because NoInternetException is an IOException; in the other
        // order an offline device would report NETWORK_ERROR.
        if (throwable instanceof NoInternetException) {
            return ApiError.NO_INTERNET;
        }
        if (throwable instanceof IOException) {
            return ApiError.NETWORK_ERROR;
        }
        if (!(throwable instanceof HttpException)) {
            return ApiError.GENERAL_ERROR;
        }
        int code = ((HttpException) throwable).code();
        switch (code) {
            case 401:
                return ApiError.UNAUTHORIZED;
            case 404:
                return ApiError.NO_SUCH_ITEM;
            case 409:
                return ApiError.ITEM_ALREADY_EXISTS;
            case 426:
                return ApiError.UNSUPPORTED_BUILD_VERSION;
            default:
                // Any status not listed above: for example, 503 gives INTERNAL_SERVER_ERROR, while
                // 400 or 403 gives GENERAL_ERROR.
                return code >= 500 ? ApiError.INTERNAL_SERVER_ERROR : ApiError.GENERAL_ERROR;
        }
    }
}
