/*
 * Shows one dated group of pending tasks in a sectioned RecyclerView. The group starts with a
 * header row whose text comes from DateUtils.getRelativeDateFull applied to headerTimestamp,
 * followed by one row per ChildSchedulerActionItem. Each row shows the task title, an optional
 * repeat schedule, and the start time with an optional duration in minutes. A divider is shown on
 * every row except the last.
 */
package com.miribex.control.kidgy.child.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.child.model.ChildSchedulerActionItem;
import com.miribex.control.kidgy.common.util.DateUtils;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class PendingTasksSection extends StatelessSection {

    /**
     * The caller's list is stored as given, not copied, so changing it later changes what this
     * section counts and binds.
     */
    private final List<ChildSchedulerActionItem> mActions;
    private final long mHeaderTimestamp;

    public PendingTasksSection(long headerTimestamp, List<ChildSchedulerActionItem> actions) {
        // Passing both layouts gives the section a header row in addition to its item rows.
        super(R.layout.list_header_item, R.layout.child_pending_task_item_layout);
        mActions = actions;
        mHeaderTimestamp = headerTimestamp;
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        headerHolder.mHeader.setText(DateUtils.getRelativeDateFull(mHeaderTimestamp));
    }

    @Override
    public int getContentItemsTotal() {
        return mActions.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskViewHolder vh = (TaskViewHolder) holder;
        // hasNext is false only for the last item; with three items, positions 0 and 1 show a
        // divider and position 2 does not.
        vh.bind(mActions.get(position), mActions.size() - 1 != position);
    }


    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header_text)
        TextView mHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    class TaskViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.task_name)
        TextView mTitle;

        @BindView(R.id.task_repeat)
        TextView mTaskRepeat;

        @BindView(R.id.task_time)
        TextView mTaskTime;

        @BindView(R.id.divider)
        View mDivider;

        public TaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(ChildSchedulerActionItem item, boolean hasNext) {
            mTitle.setText(item.getTitle());
            String start = DateUtils.getTime(TimeUnit.SECONDS.toMillis(item.getStartTime()));

            // Only regular tasks show a repeat line, built from their days and time of day;
            // one-off tasks hide the line.
            if (item.isRegular()) {
                mTaskRepeat.setVisibility(View.VISIBLE);
                mTaskRepeat.setText(DateUtils.getTaskRepeatText(mTaskRepeat.getContext(),
                        item.getDays(), item.getTimeOfTheDay()));
            } else {
                mTaskRepeat.setVisibility(View.GONE);
            }

            // Durations are in seconds, and a nonzero duration is shown as truncated whole
            // minutes, so 5400 becomes 90 and 59 becomes 0.
            if (item.getDuration() == 0) {
                mTaskTime.setText(mTaskTime.getResources().getString(R.string.task_description, start));
            } else {
                mTaskTime.setText(mTaskTime.getResources().getString(R.string.task_description_with_duration,
                        start, TimeUnit.SECONDS.toMinutes(item.getDuration())));
            }

            mDivider.setVisibility(hasNext ? View.VISIBLE : View.GONE);
        }
    }
}
