/*
 * Gson request body that adds optional task, action, time-window and limit filters to the account
 * reference kept by AccountRequest. Callers build it with the account reference and then chain the
 * setters, since each returns this.
 */
package com.miribex.control.kidgy.parent.api.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchedulerTasksActionsRequest extends AccountRequest {

	/**
	 * Every filter is boxed, so any field left unset stays null, and Gson with default settings
	 * leaves null fields out of the JSON.
	 */
	@SerializedName("taskId")
	@Expose
	private String mTaskId;

	@SerializedName("actionId")
	@Expose
	private String mTaskActionId;

	@SerializedName("startTime")
	@Expose
	private Long mStartTime;

	@SerializedName("endTime")
	@Expose
	private Long mEndTime;

	@SerializedName("limit")
	@Expose
	private Integer mLimit;

	public SchedulerTasksActionsRequest(String accountRef) {
		super(accountRef);
	}

	public SchedulerTasksActionsRequest setTaskId(String taskId) {
		mTaskId = taskId;
		return this;
	}

	public SchedulerTasksActionsRequest setTaskActionId(String taskActionId) {
		mTaskActionId = taskActionId;
		return this;
	}

	public SchedulerTasksActionsRequest setStartTime(Long startTime) {
		mStartTime = startTime;
		return this;
	}

	public SchedulerTasksActionsRequest setEndTime(Long endTime) {
		mEndTime = endTime;
		return this;
	}

	public SchedulerTasksActionsRequest setLimit(Integer limit) {
		mLimit = limit;
		return this;
	}
}
