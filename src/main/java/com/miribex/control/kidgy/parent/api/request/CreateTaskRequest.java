/*
 * Builds a task-creation body with chained setters that each return this, so fields can be set in
 * any order after the account-bound constructor. Boxed fields stay null until set, while duration
 * stays 0.
 */
package com.miribex.control.kidgy.parent.api.request;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miribex.control.kidgy.common.enums.TaskType;
import com.miribex.control.kidgy.common.enums.WeekDay;

import java.util.Set;

public class CreateTaskRequest extends AccountRequest {
    @Expose
    @SerializedName("title")
    private String mTitle;
    @Expose
    @SerializedName("description")
    private String mDescription;
    /**
     * Boxed, so an unset start time is null rather than 0.
     */
    @Expose
    @SerializedName("startTime")
    private Long mStartTime;
    /**
     * Primitive, so a task built without calling duration() carries 0.
     */
    @Expose
    @SerializedName("duration")
    private int mDuration;
    @Expose
    @SerializedName("type")
    private TaskType mType;
    @Expose
    @SerializedName("days")
    private Set<WeekDay> mDays;
    @Expose
    @SerializedName("timeOfTheDay")
    private Long mTimeOfDay;

    public CreateTaskRequest(String accountRef) {
        super(accountRef);
    }

    public CreateTaskRequest title(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * Null or empty text is ignored, so description("") keeps any earlier value instead of
     * clearing it.
     */
    public CreateTaskRequest description(String description) {
        if(!TextUtils.isEmpty(description))
            this.mDescription = description;
        return this;
    }

    /**
     * Takes a primitive long, so this setter cannot reset the start time to null.
     */
    public CreateTaskRequest startTime(long startTime) {
        this.mStartTime = startTime;
        return this;
    }

    public CreateTaskRequest duration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public CreateTaskRequest type(TaskType type) {
        this.mType = type;
        return this;
    }

    public CreateTaskRequest days(Set<WeekDay> days) {
        this.mDays = days;
        return this;
    }

    /**
     * Unlike startTime, this setter accepts null, which clears a previously set time of day.
     */
    public CreateTaskRequest timeOfDay(Long timeOfDay) {
        this.mTimeOfDay = timeOfDay;
        return this;
    }
}
