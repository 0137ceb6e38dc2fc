/*
 * Separate IOException subtype so error handling can tell a known-offline device from other I/O
 * failures.
 */
package com.miribex.control.kidgy.common.api;

import java.io.IOException;

/**
 * Thrown by InternetCheckNetworkInterceptor when the device has no connected network.
 */
public class NoInternetException extends IOException {
    public NoInternetException() {
        super("No internet connection");
    }
}
