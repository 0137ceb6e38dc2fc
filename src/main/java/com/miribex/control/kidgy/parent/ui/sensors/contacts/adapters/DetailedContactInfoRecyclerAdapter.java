/*
 * Shows one contact's phone numbers and emails as two sections and lets the user block or unblock
 * each number. refresh goes through mRefresher to doRefresh, which reads the contact and the
 * account's blocked numbers on the database handler, then rebuilds sections on the UI handler.
 * mSyncingPhones tracks numbers whose block or unblock request is pending. A click adds the number
 * with its current block id, and rows show a progress bar instead of the button while the number
 * is present. A later refresh that sees the state change, or removeFromSyncing, takes it out.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.R;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.model.BlockedPhoneNumber;
import com.miribex.control.kidgy.parent.model.Contact;
import com.miribex.control.kidgy.parent.model.dao.BlockDao;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

import kotlin.Unit;

public class DetailedContactInfoRecyclerAdapter extends SectionedRecyclerViewAdapter {

  /**
   * Called from phone rows; unblock also gets the block id found for that number during the last
   * refresh.
   */
  public interface OnBlockPhoneNumberListener {
    void blockPhoneNumber(String phone);
    void unblockPhoneNumber(String phone, String blockId);
  }

  final String mAccountRef;
  final String mContactId;
  final OnBlockPhoneNumberListener mOnBlockListener;

  @Inject
  ContactDao mContactDao;
  @Inject
  Context mContext;

  @Inject
  @UiThread
  Handler mUiHandler;
  @Inject
  @DbThread
  Handler mDbHandler;

  @Inject
  BlockDao mBlockDao;

  final Refresher mRefresher;

  /**
   * Maps a phone number to the block id it had when its button was clicked, or null if it was
   * unblocked then. It is synchronized because the UI thread writes on click while the database
   * thread reads and removes during refresh.
   */
  final Map<String, String> mSyncingPhones = Collections.synchronizedMap(new TreeMap<>());

  public DetailedContactInfoRecyclerAdapter(String accountRef,
                                            String contactId,
                                            OnBlockPhoneNumberListener listener) {
    // Injection runs first so the handlers and DAOs are set before any refresh can be posted.
    KidgyApp.getParentComponent().inject(this);

    mAccountRef = accountRef;
    mContactId = contactId;
    mOnBlockListener = listener;

    // Refresher takes a Kotlin function, hence the Unit return. Each pass is closed by one of the
    // refreshFinished calls in doRefresh.
    mRefresher = new Refresher(() -> {
      doRefresh();
      return Unit.INSTANCE;
    });
  }

  public void refresh() {
    mRefresher.requestRefresh();
  }

  /**
   * Ends the busy state for a number without waiting for a refresh. notifyDataSetChanged rebinds
   * rows so the button shows again, and RecyclerView requires that call on the main thread.
   */
  public void removeFromSyncing(String phone) {
    mSyncingPhones.remove(phone);
    notifyDataSetChanged();
  }

  void doRefresh() {
    mDbHandler.post(() -> {
      // Filled on the database thread and read by the UI post below only after this runnable has
      // finished adding to them.
      List<PhoneNumberItem> numbers = new ArrayList<>();
      List<String> emails = new ArrayList<>();

      Contact contact = mContactDao.getContact(mAccountRef, mContactId);
      // A missing contact returns without posting to the UI; the pass still ends here.
      if (contact == null) {
        Logger.CONTACTS.e("Can't find contact " + mContactId);
        mRefresher.refreshFinished();
        return;
      }

      if (contact.getEmails() != null) {
        emails.addAll(contact.getEmails());
      }

      List<String> phones = contact.getPhones();
      if ((phones != null) && !phones.isEmpty()) {
        // Queried only when the contact has phones; each phone is then checked against the blocked
        // entries in list order.
        List<BlockedPhoneNumber> blockedPhones = mBlockDao.getPhones(mAccountRef);

        for (String phone : phones) {
          String blockId = null;

          for (BlockedPhoneNumber blockedPhone : blockedPhones) {
            // The first blocked entry that matches by PhoneNumberUtils.compare supplies the block
            // id, so a number stored with different formatting can still count as blocked. No
            // match leaves blockId null, which means not blocked.
            if (PhoneNumberUtils.compare(phone, blockedPhone.getPhoneNumber())) {
              blockId = blockedPhone.getPhoneNumberId();
              break;
            }
          }

          // A syncing phone is done once its blocked state differs from the one it had when the request started
          synchronized(mSyncingPhones) {
            // Locked explicitly because the check and the remove must act as one step, and the
            // synchronized map only guards each call by itself. Example: a click while unblocked
            // stores null. If this pass finds block id "b1", empty differs from non-empty and the
            // entry is removed; if the number is still unblocked, both are empty and the progress
            // bar stays.
            if (mSyncingPhones.containsKey(phone)
              && (TextUtils.isEmpty(mSyncingPhones.get(phone)) != TextUtils.isEmpty(blockId))) {
              mSyncingPhones.remove(phone);
            }
          }

          numbers.add(new PhoneNumberItem(phone, blockId));
        }
      }

      mUiHandler.post(() -> {
        // Sections are rebuilt from scratch on every pass, phones before emails; an empty list
        // adds no section at all.
        removeAllSections();

        if (!numbers.isEmpty()) {
          addSection(new PhoneNumbersSection(numbers));
        }

        if (!emails.isEmpty()) {
          addSection(new EmailsSection(emails));
        }

        notifyDataSetChanged();

        // Signalled only after the new sections are in place and the adapter has been notified.
        mRefresher.refreshFinished();
      });
    });
  }

  /**
   * One phone row: the number, and the id of its blocked record, which is null when no blocked
   * entry matched.
   */
  static class PhoneNumberItem {
    public final String mPhone;
    public final String mBlockId;

    PhoneNumberItem(String phone, String blockId) {
      mPhone = phone;
      mBlockId = blockId;
    }

    boolean isBlocked() {
      return !TextUtils.isEmpty(mBlockId);
    }

    /**
     * Equality and hash use the number alone, so two items for the same number with different
     * block ids compare equal.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if ((o == null) || (getClass() != o.getClass())) return false;

      PhoneNumberItem that = (PhoneNumberItem) o;

      return mPhone.equals(that.mPhone);
    }

    @Override
    public int hashCode() {
      return mPhone.hashCode();
    }
  }

  /**
   * A number counts as busy while it is a key, whatever block id it maps to, including null.
   */
  boolean isItemSyncing(PhoneNumberItem item) {
    return mSyncingPhones.containsKey(item.mPhone);
  }

  class PhoneNumbersSection extends StatelessSection {

    private final List<PhoneNumberItem> mNumbers;

    public PhoneNumbersSection(List<PhoneNumberItem> numbers) {
      super(R.layout.contact_phone_number_list_item);
      mNumbers = numbers;
    }

    @Override
    public int getContentItemsTotal() {
      return mNumbers.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
      return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
      ViewHolder itemHolder = (ViewHolder) holder;
      itemHolder.bind(mNumbers.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.info_text)
      TextView mInfoTxt;
      @BindView(R.id.block_btn)
      Button mBlockBtn;
      @BindView(R.id.progress)
      ProgressBar mProgress;

      private PhoneNumberItem mItem;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      void bind(PhoneNumberItem item) {
        mItem = item;

        mInfoTxt.setText(item.mPhone);
        mBlockBtn.setText(mItem.isBlocked() ? R.string.unblock : R.string.block);

        setupProgress();
      }

      @OnClick(R.id.block_btn)
      void onBlockClicked() {
        // Stores the pre-click block id before sending the request; doRefresh compares against it
        // to detect that the change took effect.
        mSyncingPhones.put(mItem.mPhone, mItem.mBlockId);

        setupProgress();

        if (mItem.isBlocked()) {
          mOnBlockListener.unblockPhoneNumber(mItem.mPhone, mItem.mBlockId);
        } else {
          mOnBlockListener.blockPhoneNumber(mItem.mPhone);
        }
      }

      /**
       * INVISIBLE keeps the button's space so the row doesn't shift while the progress bar shows;
       * the bar is GONE when idle.
       */
      private void setupProgress() {
        boolean busy = isItemSyncing(mItem);

        mBlockBtn.setVisibility(busy ? View.INVISIBLE : View.VISIBLE);
        mProgress.setVisibility(busy ? View.VISIBLE : View.GONE);
      }
    }
  }

  class EmailsSection extends StatelessSection {

    private final List<String> mEmails;

    public EmailsSection(List<String> emails) {
      super(R.layout.contact_email_list_item);
      mEmails = emails;
    }

    @Override
    public int getContentItemsTotal() {
      return mEmails.size();
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
      return new ViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
      ViewHolder itemHolder = (ViewHolder) holder;
      itemHolder.mInfoTxt.setText(mEmails.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      @BindView(R.id.info_text)
      TextView mInfoTxt;

      public ViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }
  }
}
