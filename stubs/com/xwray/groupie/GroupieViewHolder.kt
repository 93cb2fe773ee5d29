// Stand-in for Groupie's GroupieViewHolder, which no registry here serves: holds one item's view.
package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
