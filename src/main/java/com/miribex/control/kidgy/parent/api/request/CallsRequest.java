/*
 * Paginated calls request for one conversation; PaginationAccountRequest holds the time bounds and
 * limit, and conversationId is added here.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallsRequest extends PaginationAccountRequest {
    @Expose
    @SerializedName("conversationId")
    private String mConversationId;

    public CallsRequest(String accountRef, String conversationId, Long timeFrom, Long timeTo,
                        Integer limit) {
        super(accountRef, timeFrom, timeTo, limit);
        mConversationId = conversationId;
    }
}
