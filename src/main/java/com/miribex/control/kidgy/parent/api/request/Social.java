/*
 * Enum whose two constants Gson writes and reads as lowercase google and facebook.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.SerializedName;

public enum Social {

	@SerializedName("google")
	GOOGLE,

	@SerializedName("facebook")
	FACEBOOK;
}
