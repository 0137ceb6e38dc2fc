/*
 * Sends the current push token to the server as a background request, scheduled through
 * RequestsHelper under a fixed tag. The request object gathers its own data, so no input is
 * passed; if it reports itself invalid, the task stops without contacting the server or calling
 * onFailed. Success needs no action, and failures are logged and reported to the base class.
 */
package com.miribex.control.kidgy.common.push;

import androidx.work.Data;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.api.ApiExceptionsConverter;
import com.miribex.control.kidgy.common.api.CommonApiService;
import com.miribex.control.kidgy.common.api.request.ChangePushTokenRequest;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.common.network.NetworkRequestTask;
import com.miribex.control.kidgy.common.network.RequestsHelper;

import javax.inject.Inject;

public class PushTokenServerNotificationTask extends NetworkRequestTask {
    private static final String SERVER_NOTIFY_TASK_TAG = "push_token_change_notify_task";

    @Inject
    CommonApiService mApi;

    public static void executeTask() {
        RequestsHelper.performRequest(PushTokenServerNotificationTask.class, SERVER_NOTIFY_TASK_TAG, null);
    }

    @Override
    protected void performRequest(Data input) {
        Logger.PUSH_TOKEN.d("Start push token change notify task");

        ChangePushTokenRequest request = new ChangePushTokenRequest();
        if (!request.isValid()) {
            Logger.PUSH_TOKEN.e("Can't notify server! No token available");
            return;
        }

        // Injection happens only after the validity check, so mApi is still null on the
        // early-return path above.
        KidgyApp.getCommonComponent().inject(this);
        mApi.changePushToken(request).subscribe(() -> {
            // do nothing
        }, new ApiExceptionsConverter() {
            @Override
            protected boolean onError(ApiError apiError) {
                Logger.PUSH_TOKEN.e("Fail to notify server. Error = " + apiError);
                // onFailed receives false only for UNSUPPORTED_BUILD_VERSION and true for every
                // other API error.
                PushTokenServerNotificationTask.this.onFailed(apiError != ApiError.UNSUPPORTED_BUILD_VERSION);
                return true;
            }
        });
    }

    @Override
    protected boolean retryOnCancel() {
        return true;
    }
}
