/*
 * Response model that Gson fills with an account reference and a features list of
 * UnsupportedFeature entries. Each getter returns the stored value, null when the JSON lacked that
 * field.
 */
package com.miribex.control.kidgy.parent.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.parent.model.UnsupportedFeature;

import java.util.List;

public class UnsupportedFeaturesResponse {

	@SerializedName("accountRef")
	@Expose
	private String mAccountRef;

	@SerializedName("features")
	@Expose
	private List<UnsupportedFeature> mUnsupportedFeatures;

	public String getAccountRef() {
		return mAccountRef;
	}

	/**
	 * Returns the list object itself, so a caller that changes it changes this response.
	 */
	public List<UnsupportedFeature> getUnsupportedFeatures() {
		return mUnsupportedFeatures;
	}
}
