/*
 * Gson model of a change push, read only through its getters. The app's Gson fills only @Expose
 * fields, and any field absent from the JSON stays null, so callers must check the id they need
 * for the given subject.
 */
package com.miribex.control.kidgy.common.api.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.common.enums.ChangeSubject;

/**
 * One entry of a "change" push: what changed, for which account, and the item when there is one.
 */
public class ChangePush {
    /**
     * Gson maps the subject string onto a ChangeSubject constant; an unrecognised value leaves
     * this field null.
     */
    @Expose
    @SerializedName("subject")
    private ChangeSubject mChangeSubject;
    @Expose
    @SerializedName("accountRef")
    private String mAccountRef;
    @Expose
    @SerializedName("zoneId")
    private String mZoneId;
    @Expose
    @SerializedName("panicRef")
    private String mPanicRef;
    @Expose
    @SerializedName("taskId")
    private String mTaskId;
    @Expose
    @SerializedName("actionId")
    private String mActionId;

    public ChangeSubject getChangeSubject() {
        return mChangeSubject;
    }

    public String getAccountRef() {
        return mAccountRef;
    }

    public String getZoneId() {
        return mZoneId;
    }

    public String getPanicRef() {
        return mPanicRef;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getActionId() {
        return mActionId;
    }
}
