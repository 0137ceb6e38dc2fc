/*
 * Request body carrying an account reference and one phone-number id, which Gson writes under
 * phoneNumberId.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UnblockPhoneNumberRequest extends AccountRequest {

	@SerializedName("phoneNumberId")
	@Expose
	private String mPhoneNumberId;

	public UnblockPhoneNumberRequest(String accountRef, String phoneNumberId) {
		super(accountRef);

		mPhoneNumberId = phoneNumberId;
	}
}
