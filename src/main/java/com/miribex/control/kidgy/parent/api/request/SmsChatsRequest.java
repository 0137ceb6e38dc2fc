/*
 * Request body carrying an account reference and a set of chat ids, which Gson writes as a JSON
 * array under chatIds.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class SmsChatsRequest extends AccountRequest {

	@SerializedName("chatIds")
	@Expose
	private Set<String> mChatIds;

	public SmsChatsRequest(String accountRef, Set<String> chatIds) {
		super(accountRef);

		mChatIds = chatIds;
	}
}
