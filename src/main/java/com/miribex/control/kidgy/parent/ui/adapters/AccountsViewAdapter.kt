/*
 * Backs the list of child slots. The host passes rows through refresh(items) and the subscription
 * state through refresh(subscriptionExpired), and each call redraws every row. Each ViewHolder
 * binds one AccountListItem and reports a tap to the listener with that row's Account. All rows
 * share one layout and one view type.
 */
package com.miribex.control.kidgy.parent.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.common.util.DateUtils
import com.miribex.control.kidgy.parent.model.Account
import com.miribex.control.kidgy.parent.model.AccountListItem
import com.miribex.control.kidgy.parent.ui.custom.CounterView

/**
 * The child slots: a linked child with its last status time and new-data count, or a free slot
 * to link a phone to, locked while the subscription is expired unless it is a freemium one.
 */
class AccountsViewAdapter(private val listener: (Account) -> Unit) :
    RecyclerView.Adapter<AccountsViewAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by refresh and never edited in place, so a full redraw follows each
     * swap.
     */
    private var items: List<AccountListItem> = emptyList()
    private var subscriptionExpired = false

    fun refresh(items: List<AccountListItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Only free slots read this flag, but every row is redrawn because the adapter does not track
     * which rows are free.
     */
    fun refresh(subscriptionExpired: Boolean) {
        this.subscriptionExpired = subscriptionExpired
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.account_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.icon)
        internal lateinit var icon: ImageView

        @BindView(R.id.name)
        internal lateinit var name: TextView

        @BindView(R.id.summary)
        internal lateinit var summary: TextView

        @BindView(R.id.counter)
        internal lateinit var counter: CounterView

        init {
            ButterKnife.bind(this, itemView)
        }

        fun bind(item: AccountListItem) {
            val account = item.account
            val context = itemView.context
            icon.setImageResource(if (account.linked) R.drawable.account_linked_icon else R.drawable.account_free_icon)
            name.text = if (account.linked) account.name else context.getString(R.string.add_device)
            // The branch order means a linked child never shows the locked text, even after the
            // subscription expires.
            summary.text = when {
                // A linked child shows its last status as a relative date with time only when the
                // status time is positive; otherwise the summary is blank.
                account.linked -> if (item.statusTimestamp > 0) DateUtils.getRelativeDateWithTime(item.statusTimestampMillis) else ""
                subscriptionExpired && !account.isFreemium() -> context.getString(R.string.slot_locked)
                else -> context.getString(R.string.add_device_summary)
            }
            // Both branches are needed because holders are recycled: without hide, a row with no
            // new data would keep the badge of the row last bound to it.
            if (item.changesCounter > 0) {
                counter.setCounter(item.changesCounter)
            } else {
                counter.hide()
            }
            // The click listener is set again on every bind, so a recycled row reports the account
            // it now shows.
            itemView.setOnClickListener { listener(account) }
        }
    }
}
