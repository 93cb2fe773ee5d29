// Stand-in for Groupie's Item, which no registry here serves: only what this app calls.
package com.xwray.groupie

abstract class Item<VH : GroupieViewHolder> {
    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    open fun hasSameContentAs(other: Item<*>): Boolean = this == other
}
