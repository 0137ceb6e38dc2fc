/*
 * Builds a sectioned list of call conversations. A subclass supplies the sections through
 * loadData, which runs on the injected database scheduler, and the result is applied on the UI
 * scheduler. Injection runs in the constructor before the first refresh, because refresh needs
 * both schedulers and loadData may use the DAOs. Sections with no rows are dropped. An optional
 * listener is told whether any section is left, both when it is first attached and whenever that
 * state flips.
 */
package com.miribex.control.kidgy.parent.ui.sensors.calls.adapters;

import android.text.TextUtils;

import com.miribex.control.kidgy.KidgyApp;
import com.miribex.control.kidgy.common.di.DbThread;
import com.miribex.control.kidgy.common.di.UiThread;
import com.miribex.control.kidgy.parent.model.CallsConversation;
import com.miribex.control.kidgy.parent.model.Contact;
import com.miribex.control.kidgy.parent.model.dao.CallDao;
import com.miribex.control.kidgy.parent.model.dao.ContactDao;
import com.miribex.control.kidgy.parent.ui.custom.EmptyStateObservable;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;

/**
 * Calls conversations list adapter.
 */
public abstract class BaseCallsConversationsRecyclerAdapter extends SectionedRecyclerViewAdapter implements EmptyStateObservable {

    /**
     * Runs loadData and any DAO lookups made inside it. The qualifier keeps it apart from the UI
     * scheduler, which has the same type.
     */
    @DbThread
    @Inject Scheduler mDbScheduler;
    @UiThread
    @Inject Scheduler mUiScheduler;
    @Inject ContactDao mContactDao;
    @Inject protected CallDao mDao;

    /**
     * Set on every section that refresh adds, so a row tap reaches the caller.
     */
    private final OnCallsConversationSelectedListener mSelectListener;
    protected final String mAccountRef;
    EmptyStateListener mEmptyListener;

    protected BaseCallsConversationsRecyclerAdapter(OnCallsConversationSelectedListener listener, String accountRef) {
        mSelectListener = listener;
        // Must come before refresh(), because the schedulers and DAOs stay null until this
        // injection runs.
        KidgyApp.getParentComponent().inject(this);
        mAccountRef = accountRef;
        refresh();
    }

    @Override
    public void setEmptyStateListener(EmptyStateListener listener) {
        mEmptyListener = listener;
        // Reports the current state at once, so a listener attached after the first load still
        // learns whether the list is empty.
        notifyEmptyListener();
    }

    public final void refresh() {
        Single.fromCallable(this::loadData)
                .subscribeOn(mDbScheduler)
                .observeOn(mUiScheduler)
                .subscribe(sections -> {
                    // Captured before the sections are replaced, so the listener fires only on a
                    // change. For example, empty before and two sections after gives one call with
                    // false.
                    boolean oldEmpty = getSectionsMap().isEmpty();
                    removeAllSections();

                    for (CallsConversationsSection section : sections) {
                        // A section with zero rows is skipped, so a result whose every section is
                        // empty counts as an empty list.
                        if (section.getContentItemsTotal() == 0)
                            continue;
                        section.setListener(mSelectListener);
                        addSection(section);
                    }

                    notifyDataSetChanged();
                    if (oldEmpty != getSectionsMap().isEmpty())
                        notifyEmptyListener();
                });
    }

    /**
     * Runs on the database scheduler, not the UI thread, so it must not touch views.
     */
    protected abstract List<CallsConversationsSection> loadData();

    protected CallsConversationsSection.CallsConversationItem getConversationItem(CallsConversation conv) {
        // A conversation with no contact id skips the database lookup and gets a null contact. Its
        // row then shows a blank name.
        if (TextUtils.isEmpty(conv.getContactId()))
            return new CallsConversationsSection.CallsConversationItem(conv, null);

        Contact contact = mContactDao.getContact(conv.getAccountRef(), conv.getContactId());
        return new CallsConversationsSection.CallsConversationItem(conv, contact);
    }

    void notifyEmptyListener() {
        if (mEmptyListener != null)
            mEmptyListener.onEmptyStateChanged(getSectionsMap().isEmpty());
    }

}
