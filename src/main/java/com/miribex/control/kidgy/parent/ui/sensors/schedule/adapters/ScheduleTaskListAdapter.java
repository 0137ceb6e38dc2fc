package com.miribex.control.kidgy.parent.ui.sensors.schedule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.enums.TaskStatus;
import com.miribex.control.kidgy.common.enums.TaskType;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.model.SchedulerTask;
import com.miribex.control.kidgy.parent.ui.sensors.schedule.model.TaskActionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Rows of task occurrences: status icon, task title, start time and, for weekly tasks, the repeat
 * days. Subclasses decide which rows offer deleting.
 */
public abstract class ScheduleTaskListAdapter extends RecyclerView.Adapter<ScheduleTaskListAdapter.ViewHolder> {

    public interface OnTaskDeleteListener {
        void onTaskDelete(TaskActionItem item);
    }

    @Inject
    Context mContext;

    final List<TaskActionItem> mItems = new ArrayList<>();
    private OnTaskDeleteListener mDeleteListener;

    public ScheduleTaskListAdapter() {
        KidgyApp.getParentComponent().inject(this);
    }

    public void setTaskDeleteListener(OnTaskDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void setItems(List<TaskActionItem> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    protected abstract boolean isDeletable(TaskActionItem item);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_task_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.status_icon)
        ImageView mStatusIcon;
        @BindView(R.id.task_title)
        TextView mTitle;
        @BindView(R.id.task_time)
        TextView mTime;
        @BindView(R.id.task_repeat)
        TextView mRepeat;
        @BindView(R.id.delete_btn)
        View mDeleteBtn;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void bind(TaskActionItem item) {
            TaskStatus status = item.action.getStatus();
            mStatusIcon.setVisibility(status.getIcon() == -1 ? View.INVISIBLE : View.VISIBLE);
            if (status.getIcon() != -1) {
                mStatusIcon.setImageResource(status.getIcon());
            }
            // Times are stored in seconds.
            mTime.setText(DateUtils.getDateTime(TimeUnit.SECONDS.toMillis(item.action.getStartTime())));

            // The task may not be stored yet; its row then shows no title and can't be deleted.
            SchedulerTask task = item.task;
            mTitle.setText(task == null ? "" : task.getTitle());
            boolean repeats = task != null && task.getType() == TaskType.REGULAR && task.getDays() != null;
            mRepeat.setVisibility(repeats ? View.VISIBLE : View.GONE);
            if (repeats) {
                mRepeat.setText(DateUtils.getTaskRepeatText(mContext, task.getDays(), task.getTimeOfTheDay()));
            }
            mDeleteBtn.setVisibility(task != null && isDeletable(item) ? View.VISIBLE : View.GONE);
        }

        @OnClick(R.id.delete_btn)
        void onDeleteClicked() {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || mDeleteListener == null) {
                return;
            }
            mDeleteListener.onTaskDelete(mItems.get(position));
        }
    }
}
