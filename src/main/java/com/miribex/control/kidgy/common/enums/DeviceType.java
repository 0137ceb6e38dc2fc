/*
 * Tells parent and child devices apart in JSON, with UNDEFINED as a third value.
 */
package com.miribex.control.kidgy.common.enums;

import com.google.gson.annotations.SerializedName;

public enum DeviceType {
    @SerializedName("parent")
    PARENT,
    @SerializedName("child")
    CHILD,
    @SerializedName(Constants.UNDEFINED_TYPE)
    UNDEFINED;

    /**
     * Holds the undefined string as a compile-time constant, which an annotation argument
     * requires.
     */
    public static class Constants {
        public static final String UNDEFINED_TYPE = "undefined";
    }
}
