/*
 * Account request that deletes the task identified by taskId.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteTaskRequest extends AccountRequest {
    @Expose
    @SerializedName("taskId")
    private String mTaskId;

    public DeleteTaskRequest(String accountRef, String taskId) {
        super(accountRef);
        mTaskId = taskId;
    }
}
