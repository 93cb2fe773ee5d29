// Stand-in for Groupie's viewbinding BindableItem, which no registry here serves: binds the item
// through the ViewBinding that it makes of its row's view.
package com.xwray.groupie.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

abstract class BindableItem<T : ViewBinding> : Item<GroupieViewHolder>() {
    abstract fun initializeViewBinding(view: View): T

    abstract fun bind(viewBinding: T, position: Int)

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        bind(initializeViewBinding(viewHolder.itemView), position)
    }
}
