/*
 * Names the kinds of data that a change can refer to. Gson reads and writes the string in each
 * SerializedName rather than the constant's own name. An unmatched JSON string deserializes to
 * null with Gson's default enum handling.
 */
package com.miribex.control.kidgy.common.enums;

import com.google.gson.annotations.SerializedName;

public enum ChangeSubject {
    @SerializedName("accounts")
    ACCOUNTS,
    @SerializedName("accountsStatus")
    ACCOUNTS_STATUS,
    /**
     * The JSON value "geofencing" is worded differently from GEO_FENCES, so code that matches raw
     * payloads must use the string, not the constant name.
     */
    @SerializedName("geofencing")
    GEO_FENCES,
    @SerializedName("profile")
    PROFILE,
    @SerializedName("config")
    CONFIG,
    @SerializedName("panicLocations")
    PANIC_LOCATIONS,
    @SerializedName("applicationsBlocked")
    BLOCKED_APPS,
    @SerializedName("callsBlocked")
    BLOCKED_CALLS,
    @SerializedName("blockFilter")
    BLOCK_FILTER,
    @SerializedName("scheduler")
    SCHEDULER,
    @SerializedName("schedulerTask")
    SCHEDULER_TASK,
    @SerializedName("schedulerTaskAction")
    SCHEDULER_ACTION,
    @SerializedName("schedulerTaskDeleted")
    SCHEDULER_TASK_DELETED,
    @SerializedName("schedulerActionDeleted")
    SCHEDULER_ACTION_DELETED,
    @SerializedName("featuresSet")
    FEATURES_SET,
    /**
     * Changing any SerializedName value would make existing JSON using the old string deserialize
     * to null, so these strings must match the JSON they are read from.
     */
    @SerializedName("domainBlocked")
    BLOCKED_DOMAINS

}
