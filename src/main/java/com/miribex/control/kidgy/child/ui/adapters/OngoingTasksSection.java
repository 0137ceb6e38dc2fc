/*
 * Shows the child's ongoing tasks as one section of a sectioned RecyclerView. setTasks replaces
 * the item list, and getContentItemsTotal and onBindItemViewHolder read from it; each row's
 * ViewHolder fills in the status icon, title, description, start time and button labels for one
 * ChildSchedulerActionItem. Rows whose task has a positive duration run a TimeLeftUpdater that
 * rewrites the remaining-time label every second. The holder keeps at most one such timer and
 * cancels it on rebind and on detach from the window. Button presses move the task to its next
 * TaskStatus through TasksStatusHandler, and the status chosen depends on whether the task is
 * still PENDING.
 */
package com.miribex.control.kidgy.child.ui.adapters;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.child.model.ChildSchedulerActionItem;
import com.miribex.control.kidgy.child.sensor.scheduler.TasksStatusHandler;
import com.miribex.control.kidgy.common.enums.TaskStatus;
import com.miribex.control.kidgy.common.util.DateUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OngoingTasksSection extends StatelessSection {

    /**
     * The section keeps its own list, and setTasks copies elements into it, so later changes to
     * the caller's list are not seen here.
     */
    private final List<ChildSchedulerActionItem> mActions = new ArrayList<>();

    public OngoingTasksSection() {
        super(R.layout.child_ongoing_task_item_layout);
    }

    /**
     * Only the list is replaced here; nothing in this method asks the adapter to redraw.
     */
    public void setTasks(List<ChildSchedulerActionItem> actions) {
        mActions.clear();
        mActions.addAll(actions);
    }

    @Override
    public int getContentItemsTotal() {
        return mActions.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        vh.bind(mActions.get(position));
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.task_status_icon)
        ImageView mStatusIcon;

        @BindView(R.id.task_name)
        TextView mName;

        @BindView(R.id.task_description)
        TextView mDescription;

        @BindView(R.id.task_start_time)
        TextView mStartTime;

        @BindView(R.id.task_time_left)
        TextView mTimeLeft;

        @BindView(R.id.positive_btn)
        Button mPositiveBtn;

        @BindView(R.id.negative_btn)
        Button mNegativeBtn;

        /**
         * The item last bound, kept so the click handlers and the attach listener can act on it
         * without a position lookup.
         */
        private ChildSchedulerActionItem mAction;
        /**
         * Non-null only while a countdown runs for this row; null when the task has no duration or
         * the row is detached.
         */
        private CountDownTimer mTimeUpdater;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The countdown stops while the row is off the window (recycled, or its screen
            // closed) and is set up again from the item when the row comes back.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    // Rebinding only when no timer is running avoids starting a second countdown
                    // for a row that is already counting.
                    if (mTimeUpdater == null && mAction != null) bind(mAction);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    if (mTimeUpdater != null) {
                        mTimeUpdater.cancel();
                        mTimeUpdater = null;
                    }
                }
            });
        }

        void bind(ChildSchedulerActionItem item) {

            // A recycled holder may still be running the previous item's timer; cancelling it
            // first keeps that timer from writing another task's time into this row.
            if (mTimeUpdater != null) {
                mTimeUpdater.cancel();
                mTimeUpdater = null;
            }

            mAction = item;

            TaskStatus status = item.getStatus();
            long startTime = item.getStartTime();
            long duration = item.getDuration();

            mStatusIcon.setImageResource(status.getIcon());
            mName.setText(item.getTitle());
            mDescription.setText(item.getDescription());

            // Item times are seconds since the epoch and are converted to milliseconds for
            // DateUtils.getTime.
            mStartTime.setText(mStartTime.getResources().getString(R.string.task_started_at,
                    DateUtils.getTime(TimeUnit.SECONDS.toMillis(startTime))));

            if (duration > 0) {
                mTimeLeft.setVisibility(View.VISIBLE);
                // Remaining seconds are the end time minus the current time in seconds. For
                // example, a task started at 1000 with duration 600, seen at 1300, has 300 seconds
                // left, shown as 05:00.
                long left = (startTime + duration) - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
                mTimeLeft.setText(mTimeLeft.getResources().getString(R.string.task_time_left,
                        android.text.format.DateUtils.formatElapsedTime(left)));
                // The timer starts from the same value just displayed, so its ticks continue
                // counting down from that value.
                mTimeUpdater = new TimeLeftUpdater(left, mTimeLeft).start();
            } else {
                mTimeLeft.setVisibility(View.GONE);
            }

            // PENDING tasks offer accept or discard, and every other status offers done or cancel,
            // which matches the transitions chosen in the click handlers below.
            if (status == TaskStatus.PENDING) {
                mPositiveBtn.setText(R.string.accept);
                mNegativeBtn.setText(R.string.discard);
            } else {
                mPositiveBtn.setText(R.string.done);
                mNegativeBtn.setText(R.string.cancel);
            }
        }

        @OnClick(R.id.positive_btn)
        void onPositiveClick() {
            // The positive action moves PENDING to IN_PROGRESS and any other status to SUCCESS.
            TaskStatus nextStatus = mAction.getStatus() == TaskStatus.PENDING
                    ? TaskStatus.IN_PROGRESS : TaskStatus.SUCCESS;

            TasksStatusHandler.setTaskStatus(mAction, nextStatus);
        }

        @OnClick(R.id.negative_btn)
        void onNegativeClick() {

            // The negative action moves PENDING to DISCARDED and any other status to CANCELED.
            TaskStatus nextStatus = mAction.getStatus() == TaskStatus.PENDING
                    ? TaskStatus.DISCARDED : TaskStatus.CANCELED;

            TasksStatusHandler.setTaskStatus(mAction, nextStatus);
        }

    }

    static class TimeLeftUpdater extends CountDownTimer {

        private final TextView mText;

        public TimeLeftUpdater(long secLeft, TextView text) {
            // Counts down secLeft seconds with one tick per second; both values are converted to
            // milliseconds, as CountDownTimer expects.
            super(TimeUnit.SECONDS.toMillis(secLeft), TimeUnit.SECONDS.toMillis(1));
            mText = text;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished is truncated to whole seconds, so a value of 4999 ms is shown as
            // 00:04.
            mText.setText(mText.getResources().getString(R.string.task_time_left,
                    android.text.format.DateUtils.formatElapsedTime(
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished))));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label gets a plain 0 rather than the formatted time
            // used in onTick.
            mText.setText(mText.getResources().getString(R.string.task_time_left,
                    String.valueOf(0)));
        }
    }
}
