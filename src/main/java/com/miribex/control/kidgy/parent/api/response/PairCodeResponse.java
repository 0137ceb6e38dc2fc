/*
 * Response model that Gson fills from a pairCode field. The getter returns it, null if the field
 * was absent, and toString shows it in quotes.
 */
package com.miribex.control.kidgy.parent.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PairCodeResponse {

	@SerializedName("pairCode")
	@Expose
	private String mPairCode;

	public String getPairCode() {
		return mPairCode;
	}

	@Override
	public String toString() {
		return "PairCodeResponse{" +
				"mPairCode='" + mPairCode + '\'' +
				'}';
	}
}
