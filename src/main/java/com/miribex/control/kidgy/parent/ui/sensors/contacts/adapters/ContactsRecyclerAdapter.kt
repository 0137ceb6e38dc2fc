/*
 * A sectioned adapter that loads one account's contacts on the database thread and rebuilds all
 * its sections on the UI thread at each refresh. The first refresh runs from init, right after
 * injection, so the injected fields are set before they are used. An empty-state listener learns
 * after every rebuild whether any section exists, and it also learns this at once when it is set.
 */
package com.miribex.control.kidgy.parent.ui.sensors.contacts.adapters

import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.analytics.Analytics
import com.miribex.control.kidgy.common.di.DbThread
import com.miribex.control.kidgy.common.di.UiThread
import com.miribex.control.kidgy.common.logger.Logger
import com.miribex.control.kidgy.parent.model.Contact
import com.miribex.control.kidgy.parent.model.dao.ContactDao
import com.miribex.control.kidgy.parent.ui.custom.EmptyStateObservable
import dagger.Lazy
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter
import io.reactivex.Scheduler
import javax.inject.Inject

/**
 * The stored contacts of one account: the favourites first, then all of them, each section sorted
 * by name.
 */
class ContactsRecyclerAdapter(
    private val accountRef: String,
    private val listener: (Contact) -> Unit
) : SectionedRecyclerViewAdapter(), EmptyStateObservable {

    @DbThread
    @Inject
    internal lateinit var dbThread: Scheduler

    @UiThread
    @Inject
    internal lateinit var uiThread: Scheduler

    @Inject
    internal lateinit var dao: Lazy<ContactDao>

    @Inject
    internal lateinit var analytics: Analytics

    private var emptyListener: EmptyStateObservable.EmptyStateListener? = null

    init {
        KidgyApp.getParentComponent().inject(this)
        refresh()
    }

    fun refresh() {
        dao.get().getContactsAsync(accountRef)
            .subscribeOn(dbThread)
            .observeOn(uiThread)
            .subscribe({ contacts ->
                removeAllSections()
                // The favourites are a filtered copy of the same list, so a favourite contact
                // appears in both sections.
                val favorites = contacts.filter { it.favorite }
                if (favorites.isNotEmpty()) {
                    addSection(createSection(R.string.favorite_contacts, favorites))
                }
                // The event is logged on every refresh that finds contacts, not only on the first.
                if (contacts.isNotEmpty()) {
                    addSection(createSection(R.string.all_contacts, contacts))
                    analytics.logEvent("phonebook_shown_success")
                }
                notifyDataSetChanged()
                // The map is empty only when no section was added, which means the account has no
                // stored contacts.
                emptyListener?.onEmptyStateChanged(sectionsMap.isEmpty())
            }, { Logger.CONTACTS.e("Can't load contacts", it) })
    }

    override fun setEmptyStateListener(listener: EmptyStateObservable.EmptyStateListener) {
        emptyListener = listener
        // Reports the current state at once, so a listener set after a load still learns whether
        // the list is empty.
        listener.onEmptyStateChanged(sectionsMap.isEmpty())
    }

    private fun createSection(headerTextId: Int, contacts: List<Contact>): ContactsSection {
        val section = ContactsSection(headerTextId, contacts)
        section.setListener { listener(it) }
        return section
    }
}
