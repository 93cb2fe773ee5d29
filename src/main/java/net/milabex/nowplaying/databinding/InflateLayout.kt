package net.milabex.nowplaying.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates a binding's layout, attached to parent only when asked.
 */
internal fun inflateLayout(
    inflater: LayoutInflater,
    layout: Int,
    parent: ViewGroup?,
    attachToParent: Boolean
): View {
    val root = inflater.inflate(layout, parent, false)
    if (attachToParent) {
        parent?.addView(root)
    }
    return root
}
