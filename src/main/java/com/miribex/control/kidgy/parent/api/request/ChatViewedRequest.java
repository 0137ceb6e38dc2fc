/*
 * Account request marking the chat with the given chatId as viewed.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatViewedRequest extends AccountRequest {
    @Expose
    @SerializedName("chatId")
    private String mChatId;

    public ChatViewedRequest(String accountRef, String chatId) {
        super(accountRef);
        mChatId = chatId;
    }
}
