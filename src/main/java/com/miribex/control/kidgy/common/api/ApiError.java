/*
 * Fixed set of outcomes that error handlers switch on; GENERAL_ERROR is the fallback for anything
 * the converter cannot classify.
 */
package com.miribex.control.kidgy.common.api;

/**
 * What a failed server call means to the app; ApiExceptionsConverter maps each throwable to one.
 */
public enum ApiError {
    NO_INTERNET,
    NETWORK_ERROR,
    UNAUTHORIZED,
    UNSUPPORTED_BUILD_VERSION,
    NO_SUCH_ITEM,
    ITEM_ALREADY_EXISTS,
    INTERNAL_SERVER_ERROR,
    GENERAL_ERROR
}
