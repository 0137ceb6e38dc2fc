/*
 * Lists linked children by name, with a remove button on each row. A tap stores that row's account
 * as the selection and then runs the single callback from the constructor, which takes no argument
 * and reads the choice through getSelectedAccount. refresh replaces the whole list and redraws
 * every row.
 */
package com.miribex.control.kidgy.parent.ui.settings.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.model.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Linked children, each with an unlink button; the button selects its child and runs the callback.
 */
public class UnlinkAdapter extends RecyclerView.Adapter<UnlinkAdapter.ViewHolder> {

    private final Runnable mOnRemoveClicked;
    private final List<Account> mChildren = new ArrayList<>();
    /**
     * Null until the first remove tap; refresh does not reset it, so it can still hold an account
     * that is no longer listed.
     */
    private Account mSelected;

    public UnlinkAdapter(Runnable onRemoveClicked) {
        mOnRemoveClicked = onRemoveClicked;
    }

    public void refresh(List<Account> children) {
        mChildren.clear();
        // Copied into the adapter's own list, so later changes to the caller's list show only
        // after the next refresh.
        mChildren.addAll(children);
        notifyDataSetChanged();
    }

    @Nullable
    public Account getSelectedAccount() {
        return mSelected;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.unlink_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Account account = mChildren.get(position);
        holder.mName.setText(account.getName());
        holder.mRemove.setOnClickListener(v -> {
            // Must be set before run so the callback reads this row's account.
            mSelected = account;
            mOnRemoveClicked.run();
        });
    }

    @Override
    public int getItemCount() {
        return mChildren.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView mName;
        final View mRemove;

        ViewHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            mRemove = itemView.findViewById(R.id.remove_btn);
        }
    }
}
