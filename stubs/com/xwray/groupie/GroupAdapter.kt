// Stand-in for Groupie's GroupAdapter, which no registry here serves: only what this app calls.
// It inflates each item's layout, binds the item into it, and replaces the whole list on update.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private var items: List<Item<VH>> = emptyList()

    @Suppress("UNCHECKED_CAST")
    fun update(newItems: Collection<Item<*>>) {
        items = newItems.map { it as Item<VH> }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        GroupieViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) as VH

    override fun onBindViewHolder(holder: VH, position: Int) {
        items[position].bind(holder, position)
    }
}
