/*
 * Paged request for one chat: the time window and limit go to PaginationAccountRequest, and only
 * the chat id is kept here.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsMessagesRequest extends PaginationAccountRequest {

	@SerializedName("chatId")
	@Expose
	private String mChatId;

	public SmsMessagesRequest(String accountRef, String chatId, Long timeFrom, Long timeTo, Integer limit) {
		super(accountRef, timeFrom, timeTo, limit);

		mChatId = chatId;
	}
}
