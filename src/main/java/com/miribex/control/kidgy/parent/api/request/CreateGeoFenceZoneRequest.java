package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.parent.enums.GeoFenceNotificationType;
import com.miribex.control.kidgy.parent.enums.NotificationsDeliveryType;

import java.util.Set;

/**
 * Account request that creates a zone from a name, centre coordinates and an integer radius, with
 * the notification type to raise and the delivery channels for it.
 */
public class CreateGeoFenceZoneRequest extends AccountRequest {
    @Expose
    @SerializedName("name")
    private String mName;
    @Expose
    @SerializedName("latitude")
    private double mLatitude;
    @Expose
    @SerializedName("longitude")
    private double mLongitude;
    @Expose
    @SerializedName("radius")
    private int mRadius;
    @Expose
    @SerializedName("notification")
    private GeoFenceNotificationType mNotificationType;
    /**
     * Kept by reference, not copied, so changes the caller makes before serialization show up in
     * the body.
     */
    @Expose
    @SerializedName("notificationServices")
    private Set<NotificationsDeliveryType> mNotificationsDeliveryTypes;

    /**
     * No range checks are made: latitude, longitude and radius are serialized as passed, even when
     * negative or out of range.
     */
    public CreateGeoFenceZoneRequest(String accountRef, String name, double latitude,
                                     double longitude, int radius,
                                     GeoFenceNotificationType notificationType,
                                     Set<NotificationsDeliveryType> notificationsDeliveryTypes) {
        super(accountRef);
        mName = name;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mNotificationType = notificationType;
        mNotificationsDeliveryTypes = notificationsDeliveryTypes;
    }
}
