/*
 * Filled one push at a time by addRequest as pair requests arrive, with rows bound from requests
 * by position. A tap stores the choice in selected, redraws all rows so only that one shows as
 * checked, and then reports it.
 */
package com.miribex.control.kidgy.parent.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.miribex.control.kidgy.R
import com.miribex.control.kidgy.parent.api.push.PairRequestPush

/**
 * Devices that asked to pair; a repeated request from the same device is not added twice. The
 * tapped device is checked and handed to onSelected.
 */
class LinkAccountAdapter(private val onSelected: (PairRequestPush) -> Unit) :
    RecyclerView.Adapter<LinkAccountAdapter.ViewHolder>() {

    private val requests = ArrayList<PairRequestPush>()
    private var selected: PairRequestPush? = null

    fun addRequest(push: PairRequestPush) {
        // The check relies on PairRequestPush equality, which also decides which row shows as
        // checked.
        if (requests.contains(push)) return
        requests.add(push)
        // A new request is always appended, so only the last row is announced as inserted.
        notifyItemInserted(requests.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.link_account_item, parent, false) as CheckedTextView
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val request = requests[position]
        holder.label.text = request.deviceLabel
        holder.label.isChecked = request == selected
        holder.label.setOnClickListener {
            selected = request
            notifyDataSetChanged()
            onSelected(request)
        }
    }

    override fun getItemCount(): Int = requests.size

    class ViewHolder(val label: CheckedTextView) : RecyclerView.ViewHolder(label)
}
