package com.miribex.control.kidgy.parent.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to registration and sign-in: the session's auth token.
 */
public class AuthResponse {
	@SerializedName("authToken")
	@Expose
	private String mAuthToken;

	public String getAuthToken() {
		return mAuthToken;
	}
}
