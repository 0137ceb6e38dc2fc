/*
 * Request body that sends an account reference with a zone id, a radius and a notification type,
 * all set once in the constructor.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType;

public class UpdateGeoFenceZoneRequest extends AccountRequest {

	@SerializedName("zoneId")
	@Expose
	private String mZoneId;

	@SerializedName("radius")
	@Expose
	private Integer mRadius;

	/**
	 * The enum is written in whatever form GeoFenceNotificationType's own Gson mapping gives it,
	 * while the boxed radius may be null and then, with default Gson settings, is left out.
	 */
	@SerializedName("notification")
	@Expose
	private GeoFenceNotificationType mNotificationType;

	public UpdateGeoFenceZoneRequest(String accountRef, String zoneId, Integer radius,
	                                 GeoFenceNotificationType geoFenceNotificationType) {
		super(accountRef);

		mZoneId = zoneId;
		mRadius = radius;
		mNotificationType = geoFenceNotificationType;
	}
}
