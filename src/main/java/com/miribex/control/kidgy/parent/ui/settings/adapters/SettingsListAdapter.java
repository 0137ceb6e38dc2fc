/*
 * RecyclerView adapter over a fixed list of item types given to the constructor. Each row inflates
 * the same list-item layout, shows its type's title string and, when tapped, passes that type to
 * the listener. The list never changes after construction, so no notify calls are needed.
 */
package com.miribex.control.kidgy.parent.ui.settings.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.R;

import java.util.Arrays;
import java.util.List;

/**
 * One row per item type; a tap hands the row's type to the listener.
 */
public class SettingsListAdapter extends RecyclerView.Adapter<SettingsListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClicked(SettingsItemType type);
    }

    private final OnItemClickListener mListener;
    private final Activity mActivity;
    private final List<SettingsItemType> mItems;

    public SettingsListAdapter(OnItemClickListener listener, Activity activity, SettingsItemType... items) {
        mListener = listener;
        mActivity = activity;
        // Arrays.asList wraps the varargs array as a fixed-size list; calling with no items gives
        // an empty list.
        mItems = Arrays.asList(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, hence attachToRoot false.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.settings_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SettingsItemType type = mItems.get(position);
        holder.mTitle.setText(type.getTitleId());
        // Set again on every bind because a recycled holder shows another type; the lambda
        // captures this position's type, not the holder.
        holder.itemView.setOnClickListener(v -> mListener.onItemClicked(type));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mTitle;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
        }
    }
}
