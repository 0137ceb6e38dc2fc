/*
 * Account request that marks one calls conversation, named by its conversationId, as viewed.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CallsConversationViewedRequest extends AccountRequest {
    @Expose
    @SerializedName("conversationId")
    private String mConversationId;

    public CallsConversationViewedRequest(String accountRef, String conversationId) {
        super(accountRef);
        mConversationId = conversationId;
    }
}
