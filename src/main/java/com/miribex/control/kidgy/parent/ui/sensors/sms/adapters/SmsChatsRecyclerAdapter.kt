package com.miribex.control.kidgy.parent.ui.sensors.sms.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.miribex.control.kidgy.KidgyApp
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.di.DbThread
import com.miribex.control.kidgy.common.di.UiThread
import com.miribex.control.kidgy.common.model.ItemsWithDiff
import com.miribex.control.kidgy.common.util.DateUtils
import com.miribex.control.kidgy.parent.model.SmsChat
import com.miribex.control.kidgy.parent.model.dao.ContactDao
import com.miribex.control.kidgy.parent.model.dao.SmsDao
import com.miribex.control.kidgy.parent.network.ContactsQueryTask
import com.miribex.control.kidgy.parent.ui.adapters.BaseEmptyStateObservableRecyclerAdapter
import com.miribex.control.kidgy.parent.ui.adapters.Refresher
import com.miribex.control.kidgy.parent.ui.custom.CounterView
import com.miribex.control.kidgy.parent.ui.sensors.sms.PageType
import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SmsChatsRecyclerAdapter(
    internal val accountRef: String,
    private val pageType: PageType,
    internal val listener: (SmsChat) -> Unit
) :
    BaseEmptyStateObservableRecyclerAdapter<SmsChatsRecyclerAdapter.ViewHolder>() {

    private val refresher by lazy { Refresher { doRefresh() } }

    internal val chats = ArrayList<SmsChat>()
    internal val contacts = HashMap<String, String>()

    @Inject
    internal lateinit var smsDao: SmsDao

    @Inject
    internal lateinit var contactDao: ContactDao

    @DbThread
    @Inject
    internal lateinit var dbThread: Scheduler

    @UiThread
    @Inject
    internal lateinit var uiThread: Scheduler

    /**
     * Injection must happen before the first refresh because doRefresh uses the injected DAOs and
     * schedulers.
     */
    init {
        KidgyApp.getParentComponent().inject(this)
        refresh()
    }

    fun refresh() {
        refresher.requestRefresh()
    }

    internal fun doRefresh() {
        val missingContactIds = HashSet<String>()
        val newContacts = HashMap<String, String>()

        when (pageType) {
            PageType.ALL -> smsDao.getAllChatsAsync(accountRef)
            PageType.MOST_ACTIVE -> smsDao.getMostActiveChatsAsync(accountRef)
        }.subscribeOn(dbThread)
            .flatMapObservable { Observable.fromIterable(it) }
            .doOnNext {
                // Resolve contact names locally; unknown contacts are queried afterwards
                val id = it.contactId
                // Chats without a contact id keep the number carried on the chat itself.
                if (TextUtils.isEmpty(id)) {
                    return@doOnNext
                }

                // A contact id already resolved in this pass is not looked up again, so each id
                // hits the contact table at most once.
                if (newContacts.containsKey(id)) {
                    return@doOnNext
                }

                val contact = contactDao.getContact(accountRef, id!!)
                if (contact != null) {
                    newContacts[id] = contact.name
                } else {
                    missingContactIds.add(id)
                }
            }
            .toList()
            .map {
                // The diff runs off the UI thread against the current chats and contacts; it must
                // be dispatched before either is mutated, which the subscribe block does by
                // swapping both lists first and then dispatching.
                val result = DiffUtil.calculateDiff(
                    DiffCallback(
                        chats,
                        it,
                        contacts,
                        newContacts
                    ), true
                )
                // Ids with no stored contact are fetched remotely once per refresh; the set is
                // deduplicated, and an empty set skips the query.
                if (!missingContactIds.isEmpty()) {
                    ContactsQueryTask.executeTask(accountRef, missingContactIds, false, null)
                }
                ItemsWithDiff(it, result)
            }
            .observeOn(uiThread)
            .subscribe { result ->
                chats.clear()
                chats.addAll(result.items)

                // Contacts is guarded because the diff callback reads it from the database thread
                // while this block replaces it.
                synchronized(contacts) {
                    contacts.clear()
                    contacts.putAll(newContacts)
                }

                // Dispatch comes after chats and contacts are replaced so rebinds triggered by the
                // diff read the new data.
                result.diff.dispatchUpdatesTo(this)
                // Marks the refresh done so the refresher can run any refresh requested meanwhile.
                refresher.refreshFinished()
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.sms_chat_list_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return chats.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.counter)
        internal lateinit var messagesCount: CounterView

        @BindView(R.id.date_txt)
        internal lateinit var messageDate: TextView

        @BindView(R.id.contact_name)
        internal lateinit var contactName: TextView

        @BindView(R.id.message_txt)
        internal lateinit var messageText: TextView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(position: Int) {
            val chat = getChat(position)
            val (_, _, _, number, viewed, contactId, count, message, date) = chat
            messagesCount.setBackground(
                if (viewed) R.drawable.old_count_bg else R.drawable.new_count_bg
            )
            messagesCount.setCounter(count)
            // A resolved contact name wins over the number stored on the chat.
            if (contacts.containsKey(contactId)) {
                contactName.text = contacts[contactId]
            } else {
                contactName.text = number
            }
            messageText.text = message
            // Chat dates are stored in seconds; 1700000000 becomes 1700000000000 ms before
            // formatting.
            messageDate.text = DateUtils.getRelativeDate(TimeUnit.SECONDS.toMillis(date))
        }

        @OnClick
        fun onChatSelected() {
            val position = adapterPosition
            // A position of -1 means the holder is no longer bound to an item, for example during
            // removal, so the click is ignored.
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            listener.invoke(getChat(position))
        }

        private fun getChat(position: Int): SmsChat {
            return chats[position]
        }
    }

    class DiffCallback(
        private val old: List<SmsChat>,
        private val new: List<SmsChat>,
        private val oldContacts: Map<String, String>,
        private val newContacts: Map<String, String>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return old.size
        }

        override fun getNewListSize(): Int {
            return new.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return old[oldItemPosition].chatId == new[newItemPosition].chatId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = old[oldItemPosition]
            val newItem = new[newItemPosition]
            // Any field change in the chat itself counts as changed content before the contact
            // name is compared.
            if (oldItem != newItem) {
                return false
            }
            val id = oldItem.contactId
            val oldName = oldContacts[id]
            val newName = newContacts[id]
            // A missing and an empty name are treated alike, so a contact that stays unresolved is
            // not reported as changed.
            return if (TextUtils.isEmpty(oldName)) {
                TextUtils.isEmpty(newName)
            } else {
                oldName == newName
            }
        }
    }
}
