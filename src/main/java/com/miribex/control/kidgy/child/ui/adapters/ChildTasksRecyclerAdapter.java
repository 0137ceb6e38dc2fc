package com.miribex.control.kidgy.child.ui.adapters;

import android.os.Handler;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.child.model.ChildSchedulerActionItem;
import com.miribex.control.kidgy.child.model.dao.ChildSchedulerDao;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.common.util.DateUtils;
import com.miribex.control.kidgy.parent.ui.adapters.Refresher;
import com.miribex.control.kidgy.parent.ui.custom.EmptyStateObservable;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * Shows the child's scheduled tasks: one ongoing section, then one pending section per day.
 */
public class ChildTasksRecyclerAdapter extends SectionedRecyclerViewAdapter {

  final Refresher mRefresher;
  final OngoingTasksSection mOngoingSection;
  @Inject ChildSchedulerDao mDao;
  @DbThread @Inject
  Handler mDbHandler;
  @UiThread @Inject
  Handler mUiHandler;
  EmptyStateObservable.EmptyStateListener mEmptyListener;

  public ChildTasksRecyclerAdapter() {
    KidgyApp.getChildComponent().inject(this);

    // Refreshes go through Refresher, which calls doRefresh. refreshFinished() must be called once
    // the new data is shown.
    mRefresher = new Refresher(() -> {
      doRefresh();
      return Unit.INSTANCE;
    });
    mOngoingSection = new OngoingTasksSection();
  }

  /**
   * The new listener is told the current empty state at once.
   */
  public void setEmptyListener(final EmptyStateObservable.EmptyStateListener emptyListener) {
    mEmptyListener = emptyListener;
    notifyEmptyState();
  }

  public boolean isEmpty() {
    return getItemCount() == 0;
  }

  public void refresh() {
    mRefresher.requestRefresh();
  }

  void doRefresh() {
    mDbHandler.post(() -> {
      // The DAO queries take seconds, not milliseconds.
      final long nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
      final List<ChildSchedulerActionItem> ongoingItems = mDao.getOngoingActionItems(nowSeconds);
      final List<ChildSchedulerActionItem> pendingItems = mDao.getPendingActionItems(nowSeconds);

      final List<PendingTasksSection> pendingSections = new ArrayList<>();
      // Pending items are grouped by the end of their start day, with the start converted back to
      // ms. Groups are sorted by that key so days appear in order. No scheduler is used, so the
      // list is complete before the UI post.
      Observable.fromIterable(pendingItems)
              .groupBy(item -> DateUtils.getDayEndTimestampMillis(TimeUnit.SECONDS.toMillis(item.getStartTime())))
              .sorted((o1, o2) -> o1.getKey().compareTo(o2.getKey()))
              .subscribe(group -> group.toList().subscribe(items -> pendingSections.add(new PendingTasksSection(group.getKey(), items))));
      // Sections are replaced on the UI thread. The ongoing section is always re-added, even when
      // it is empty.
      mUiHandler.post(() -> {
        // Emptiness is read before the change so the listener fires only when it actually flips.
        final boolean wasEmpty = isEmpty();
        mOngoingSection.setTasks(ongoingItems);
        removeAllSections();
        addSection(mOngoingSection);
        Observable.fromIterable(pendingSections).subscribe(this::addSection);
        notifyDataSetChanged();
        mRefresher.refreshFinished();
        if (wasEmpty != isEmpty()) {
          notifyEmptyState();
        }
      });
    });
  }

  void notifyEmptyState() {
    final EmptyStateObservable.EmptyStateListener emptyListener = mEmptyListener;
    if (emptyListener != null) {
      emptyListener.onEmptyStateChanged(isEmpty());
    }
  }
}
