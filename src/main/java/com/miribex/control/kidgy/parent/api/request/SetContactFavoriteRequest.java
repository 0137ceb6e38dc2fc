/*
 * Request body pairing an account reference with a contact id and a favorite flag, all fixed in
 * the constructor.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetContactFavoriteRequest extends AccountRequest {

	@SerializedName("contactId")
	@Expose
	private String mContactId;

	@SerializedName("favorite")
	@Expose
	private boolean mFavorite;

	public SetContactFavoriteRequest(String accountRef, String contactId, boolean favorite) {
		super(accountRef);

		mContactId = contactId;
		mFavorite = favorite;
	}
}
