/*
 * Account request deleting one task action; the id is sent under the key actionId.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteTaskActionRequest extends AccountRequest {
    @Expose
    @SerializedName("actionId")
    private String mTaskActionId;

    public DeleteTaskActionRequest(String accountRef, String taskActionId) {
        super(accountRef);
        mTaskActionId = taskActionId;
    }
}
