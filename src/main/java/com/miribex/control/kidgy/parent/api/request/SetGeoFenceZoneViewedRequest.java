/*
 * Request body carrying an account reference and a single zone id, which Gson writes under zoneId.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SetGeoFenceZoneViewedRequest extends AccountRequest {

	@SerializedName("zoneId")
	@Expose
	private String mZoneId;

	public SetGeoFenceZoneViewedRequest(String accountRef, String zoneId) {
		super(accountRef);

		mZoneId = zoneId;
	}
}
