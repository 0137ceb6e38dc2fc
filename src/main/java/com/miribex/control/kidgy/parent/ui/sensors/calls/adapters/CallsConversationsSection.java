/*
 * Builds one titled group of call conversations: a header row with a string resource and one row
 * per item. Each item pairs a conversation with its contact, which may be null. A row shows the
 * contact's photo, name and favorite mark, the number, and a call counter whose background marks
 * viewed or unviewed. Taps go to the listener set through setListener, which the base adapter sets
 * before adding the section. A subclass can change the counter value by overriding getCallsCount.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.ui.custom.CircleImageView;
import com.miribex.control.kidgy.common.ui.custom.GlideApp;
import com.miribex.control.kidgy.parent.model.CallsConversation;
import com.miribex.control.kidgy.parent.model.Contact;
import com.miribex.control.kidgy.parent.ui.custom.CounterView;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.List;

public class CallsConversationsSection extends StatelessSection {

    /**
     * Held as passed, without copying. Its size is the row count the sectioned adapter sees.
     */
    final List<CallsConversationItem> mConversations;
    private final int mHeaderTextId;
    /**
     * May be null, and onSelected then does nothing.
     */
    OnCallsConversationSelectedListener mListener;

    public CallsConversationsSection(int headerTextId, List<CallsConversationItem> conversations) {
        // The two layouts are for the header and the item row. The library inflates them and hands
        // the views to the holder factories below.
        super(R.layout.sensor_list_header_item, R.layout.calls_conversation_list_item);

        mHeaderTextId = headerTextId;
        mConversations = conversations;
    }

    @Override
    public int getContentItemsTotal() {
        return mConversations.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CallsConversationViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because item rows are created only by getItemViewHolder.
        CallsConversationViewHolder itemHolder = (CallsConversationViewHolder) holder;
        itemHolder.bind(mConversations.get(position));
    }

    @Override
    public HeaderViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
        // mHeaderTextId is a string resource id, so setText(int) resolves it to text.
        headerHolder.mHeader.setText(mHeaderTextId);
    }

    public void setListener(OnCallsConversationSelectedListener listener) {
        mListener = listener;
    }

    /**
     * Supplies the counter value. By default it is the conversation's stored calls count.
     */
    protected int getCallsCount(CallsConversation conversation) {
        return conversation.getCallsCount();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.header_text) TextView mHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Not static, because it reads the section's mListener and getCallsCount.
     */
    class CallsConversationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon) CircleImageView mIcon;
        @BindView(R.id.counter) CounterView mCountText;
        @BindView(R.id.name) TextView mNameTxt;
        @BindView(R.id.summary) TextView mSummaryTxt;
        @BindView(R.id.favorite_icon) ImageView mFavoriteIcon;

        /**
         * Kept so that a tap reports the conversation bound most recently, even after the holder
         * is reused for another row.
         */
        private CallsConversationItem mItem;

        public CallsConversationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(CallsConversationItem item) {
            mItem = item;
            final CallsConversation conversation = item.mConversation;
            final Contact contact = item.mContact;

            // The default icon is set on every bind because holders are recycled. Otherwise a
            // previous contact's photo would stay when there is no contact or no icon URL. The
            // previous row's load is cancelled first, so it cannot land here later.
            GlideApp.with(mIcon.getContext()).clear(mIcon);
            mIcon.setImageResource(R.drawable.configure_child_profile_icon_default);
            if (contact == null) {
                // With no contact, the star is hidden and the name cleared, so a reused row does
                // not show an earlier contact. The number still appears in the summary.
                mFavoriteIcon.setVisibility(View.INVISIBLE);
                mNameTxt.setText(null);
            } else {
                mFavoriteIcon.setVisibility(contact.getFavorite() ? View.VISIBLE : View.INVISIBLE);
                mNameTxt.setText(contact.getName());
                // Only a non-empty URL starts a load. Otherwise the default icon set above stays.
                if (!TextUtils.isEmpty(contact.getIconUrl()))
                    GlideApp.with(mIcon.getContext())
                            .load(contact.getIconUrl())
                            .into(mIcon);
            }
            mSummaryTxt.setText(conversation.getNumber());

            mCountText.setCounter(getCallsCount(conversation));
            // A viewed conversation gets the old-count background and an unviewed one gets the
            // new-count background.
            mCountText.setBackground(conversation.getViewed() ?
                    R.drawable.old_count_bg : R.drawable.new_count_bg);
        }

        @OnClick void onSelected() {
            // mItem is set in bind, which runs before the row can be shown and tapped.
            if (mListener != null)
                mListener.onCallsConversationSelected(mItem.mConversation);
        }
    }

    /**
     * Conversation item with contact.
     */
    public static class CallsConversationItem {
        public final CallsConversation mConversation;
        /**
         * Null when the conversation has no contact id.
         */
        public final Contact mContact;

        public CallsConversationItem(CallsConversation conv, Contact contact) {
            mConversation = conv;
            mContact = contact;
        }
    }

}
