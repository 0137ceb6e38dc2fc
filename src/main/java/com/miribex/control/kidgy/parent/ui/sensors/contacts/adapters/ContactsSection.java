/*
 * Supplies one headed group of contact rows to a sectioned RecyclerView adapter: a header showing
 * a string resource, then one row per contact in a private copy of the given list. Each row shows
 * the name, a summary line, and favorite and deleted icons. Tapping a row passes its contact to
 * whatever listener setListener last stored. Holders bind their views as soon as they are created,
 * and onBind methods then fill them for a position.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.parent.model.Contact;

import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.List;

public class ContactsSection extends StatelessSection {

  private final List<Contact> mContacts;
  private final int mHeaderTextId;
  OnContactSelectedListener mListener;

  public ContactsSection(int headerTextId, List<Contact> contacts) {
    super(R.layout.sensor_list_header_item, R.layout.contacts_list_item);
    mHeaderTextId = headerTextId;
    // Copies the list, so later changes to the caller's list don't alter the item count or what
    // rows bind.
    mContacts = new ArrayList<>(contacts);
  }

  public void setListener(OnContactSelectedListener listener) {
    mListener = listener;
  }

  @Override
  public int getContentItemsTotal() {
    return mContacts.size();
  }

  @Override
  public ContactViewHolder getItemViewHolder(View view) {
    return new ContactViewHolder(view);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    ContactViewHolder itemHolder = (ContactViewHolder) holder;
    itemHolder.bind(mContacts.get(position));
  }

  @Override
  public HeaderViewHolder getHeaderViewHolder(View view) {
    return new HeaderViewHolder(view);
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
    headerHolder.mHeader.setText(mHeaderTextId);
  }

  static class HeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.header_text)
    TextView mHeader;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  /**
   * Non-static so onSelected reads the section's current mListener at click time, not the one
   * present when the row was bound.
   */
  class ContactViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView mNameTxt;
    @BindView(R.id.summary)
    TextView mSummaryTxt;
    @BindView(R.id.favorite_icon)
    ImageView mFavoriteIcon;
    @BindView(R.id.deleted_icon)
    ImageView mDeletedIcon;

    private Contact mContact;

    ContactViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    void bind(Contact contact) {
      mContact = contact;
      mNameTxt.setText(contact.getName());

      // Uses the first entry of the first non-empty list among phones, emails, then addresses. For
      // example, no phones and emails ["a@x"] shows "a@x". With none, the text is cleared so a
      // recycled row doesn't keep an older contact's summary.
      if (hasContent(mContact.getPhones())) {
        mSummaryTxt.setText(mContact.getPhones().get(0));
      } else if (hasContent(mContact.getEmails())) {
        mSummaryTxt.setText(mContact.getEmails().get(0));
      } else if (hasContent(mContact.getAddresses())) {
        mSummaryTxt.setText(mContact.getAddresses().get(0));
      } else {
        mSummaryTxt.setText(null);
      }

      // GONE rather than INVISIBLE, so an absent icon takes no room in the row.
      mFavoriteIcon.setVisibility(mContact.getFavorite() ? View.VISIBLE : View.GONE);
      mDeletedIcon.setVisibility(mContact.getDeleted() ? View.VISIBLE : View.GONE);
    }

    @OnClick
    void onSelected() {
      // With no listener set, taps are ignored.
      if (mListener != null) {
        mListener.onContactSelected(mContact);
      }
    }

    private boolean hasContent(List list) {
      return (list != null) && !list.isEmpty();
    }
  }
}
