/*
 * Handles parent-side API errors. An out-of-date build is logged, and the update screen opens only
 * when the handler was built for foreground use. An unauthorized error logs the user out. Any
 * other error is just logged.
 */
package com.miribex.control.kidgy.parent.api;

import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.api.ApiExceptionsConverter;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.ui.UpdateBuildActivity;
import com.miribex.control.kidgy.parent.utils.AuthUtils;

public class ParentDefaultApiExceptionsHandler extends ApiExceptionsConverter {
    private final boolean mInForeground;
    private final Logger mLogger;

    /**
     * Defaults to background mode and the API logger, so this instance never launches the update
     * screen.
     */
    public ParentDefaultApiExceptionsHandler() {
        this(false, Logger.API);
    }

    public ParentDefaultApiExceptionsHandler(Logger logger) {
        this(false, logger);
    }

    public ParentDefaultApiExceptionsHandler(boolean inForeground) {
        this(inForeground, Logger.API);
    }

    public ParentDefaultApiExceptionsHandler(boolean inForeground, Logger logger) {
        this.mInForeground = inForeground;
        this.mLogger = logger;
    }

    /**
     * Returns true when the error was consumed here and false for any other error, so callers can
     * fall back to their own handling.
     */
    protected boolean onError(ApiError apiError) {
        if (apiError == ApiError.UNSUPPORTED_BUILD_VERSION) {
            mLogger.d("Build out of date!");
            if (mInForeground) UpdateBuildActivity.launch();
        } else if (apiError == ApiError.UNAUTHORIZED) {
            mLogger.d("Unauthorized. Log out!");
            AuthUtils.logOut();
        } else {
            mLogger.d("Error received: " + apiError);
            return false;
        }
        return true;
    }
}
