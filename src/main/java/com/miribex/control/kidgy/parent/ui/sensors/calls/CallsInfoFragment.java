/*
 * Hosts the calls pages for one account and owns the loading of their data. On first show it
 * checks a stored loaded flag. If the flag is unset, it fetches call conversations from the
 * server, saves them, and starts a contact query for any contact ids not yet stored. Progress
 * reaches the child list pages only through local broadcasts: ACTION_REFRESH when a load starts,
 * and ACTION_CALLS_CONVERSATIONS_CHANGED when a load ends or contacts change. A single Disposable
 * both tracks the running load and keeps a second one from starting.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.api.ApiError;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.NetworkThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.enums.SensorType;
import com.miribex.control.kidgy.common.logger.Logger;
import com.miribex.control.kidgy.parent.api.ParentApiService;
import com.miribex.control.kidgy.parent.api.ParentDefaultApiExceptionsHandler;
import com.miribex.control.kidgy.parent.api.request.CallsConversationsRequest;
import com.miribex.control.kidgy.parent.model.CallsConversation;
import com.miribex.control.kidgy.parent.model.UnviewedCount;
import com.miribex.control.kidgy.parent.model.dao.CallDao;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.model.dao.UnviewedCountDao;
import com.miribex.control.kidgy.parent.network.ContactsQueryTask;
import com.miribex.control.kidgy.parent.ui.sensors.BasePagerSensorInfoFragment;
import com.miribex.control.kidgy.parent.ui.sensors.calls.adapters.CallsPagerAdapter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

public class CallsInfoFragment extends BasePagerSensorInfoFragment {

  public static final String ACTION_CALLS_CONVERSATIONS_CHANGED =
      "com.miribex.control.kidgy.parent.sensors.calls.CALLS_CONVERSATIONS_CHANGED";

  public static final String ACTION_REFRESH = "com.miribex.control.kidgy.parent.sensors.calls.REFRESH";

  @Inject
  ParentApiService mApi;

  @Inject
  CallDao mDao;

  @Inject
  ContactDao mContactDao;

  @Inject
  UnviewedCountDao mUnviewedCountDao;

  @NetworkThread
  @Inject
  Scheduler mNetworkScheduler;

  @UiThread
  @Inject
  Scheduler mUiScheduler;

  @DbThread
  @Inject
  Scheduler mDbScheduler;

  private PagerAdapter mAdapter;
  /**
   * Starts as an already disposed instance, so isCallsLoading reads false before the first load
   * and no null check is needed.
   */
  private Disposable mCallsLoading = Disposables.disposed();

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Fields are injected here, so nothing that reads them may run before this line.
    KidgyApp.getParentComponent().inject(this);
    mAdapter = new CallsPagerAdapter(getChildFragmentManager(), getAccountRef());
  }

  @Override
  protected SensorType getSensorType() {
    return SensorType.CALLS;
  }

  @Override
  protected PagerAdapter getPagerAdapter() {
    return mAdapter;
  }

  @Override
  protected void checkContent() {
    // Skips the network only when the stored unviewed count for calls exists and is marked loaded.
    if (isCallsConversationsLoaded()) {
      Logger.CALLS.d("Calls conversations loaded");
    } else {
      loadCallsConversations();
    }
  }

  public boolean isCallsLoading() {
    return !mCallsLoading.isDisposed();
  }

  public void loadCallsConversations() {
    // A second call while a load runs returns here, so it sends no extra ACTION_REFRESH either.
    if (isCallsLoading()) {
      Logger.CALLS.d("Conversations already loading");
      return;
    }
    Logger.CALLS.d("Load calls conversations");
    final String accountRef = getAccountRef();
    // Store the conversations, then query contacts that are not stored locally yet
    mCallsLoading = mApi.getCallsConversations(new CallsConversationsRequest(accountRef))
        .subscribeOn(mNetworkScheduler).observeOn(mDbScheduler)
        .flatMapObservable(Observable::fromIterable).doOnNext(conversation -> {
          // Every fetched conversation gets the requesting account and a false loaded flag before
          // the whole list is inserted in one call.
          conversation.setAccountRef(accountRef);
          conversation.setLoaded(false);
        }).toList().doOnSuccess(list -> mDao.insertConversations(list)).flatMapObservable(Observable::fromIterable)
        .filter(conversation -> !TextUtils.isEmpty(conversation.getContactId())).map(CallsConversation::getContactId)
        .filter(contactId -> mContactDao.getContact(accountRef, contactId) == null).toList().observeOn(mUiScheduler).subscribe(contactIds -> {
          // The list holds contact ids missing from the contact table, possibly repeated; the
          // HashSet drops repeats, so three conversations with the same unknown contact queue it
          // once. An empty list skips the query but still notifies the pages.
          if (!contactIds.isEmpty()) {
            ContactsQueryTask.executeTask(accountRef, new HashSet<>(contactIds), false, null);
          } notifyConversationsChanged();
        }, new ParentDefaultApiExceptionsHandler(true, Logger.CALLS) {
          @Override
          protected boolean onError(ApiError error) {
            // The base handler runs first; only if it returns false is the no-internet state shown
            // here, and only for NO_INTERNET.
            if (!super.onError(error)) if (error == ApiError.NO_INTERNET) {
              CallsInfoFragment.this.showNoInternet();
            }
            // Tells the list pages the load is over, so their refresh indicators stop.
            notifyConversationsChanged();
            return true;
          }
        });

    LocalBroadcastManager broadcastManager = getBroadcastManager();
    // Sent right after subscribing and before any result, so open pages turn on their refresh
    // indicator.
    if (broadcastManager != null) broadcastManager.sendBroadcast(new Intent(ACTION_REFRESH));
  }

  @Override
  public void onDestroy() {
    // Ends any running load so its callbacks no longer reach the destroyed fragment, then resets
    // to the disposed sentinel so isCallsLoading stays false.
    mCallsLoading.dispose();
    mCallsLoading = Disposables.disposed();
    super.onDestroy();
  }

  private void notifyConversationsChanged() {
    Logger.CALLS.d("Calls conversations loaded successfully");
    LocalBroadcastManager broadcastManager = getBroadcastManager();
    if (broadcastManager != null)
      broadcastManager.sendBroadcast(new Intent(ACTION_CALLS_CONVERSATIONS_CHANGED));
  }

  @Override
  protected List<String> getBroadcastActionsToListen() {
    List<String> actions = super.getBroadcastActionsToListen();
    // Contact updates from ContactsQueryTask re-send ACTION_CALLS_CONVERSATIONS_CHANGED, so the
    // pages redraw with the new contact data.
    actions.add(ContactsQueryTask.ACTION_CONTACTS_CHANGED);
    return actions;
  }

  @Override
  protected void onActionReceived(Intent intent) {
    super.onActionReceived(intent);
    if (ContactsQueryTask.ACTION_CONTACTS_CHANGED.equals(intent.getAction()))
      notifyConversationsChanged();
  }

  private boolean isCallsConversationsLoaded() {
    UnviewedCount count = mUnviewedCountDao.getUnviewedCount(getAccountRef(),
        SensorType.CALLS);
    // A missing row counts as not loaded, which triggers a load.
    return count != null && count.getLoaded();
  }
}
