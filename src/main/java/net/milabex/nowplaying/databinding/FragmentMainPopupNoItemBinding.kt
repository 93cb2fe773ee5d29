/*
 * Wraps fragment_main_popup_no_item, a layout that is a single TextView, so the binding holds only
 * its root and bind just casts the view.
 */
package net.milabex.nowplaying.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.milabex.nowplaying.R

/**
 * View binding of fragment_main_popup_no_item, as the view binding generator makes it.
 */
class FragmentMainPopupNoItemBinding private constructor(
    private val rootView: TextView
) : ViewBinding {
    override fun getRoot(): TextView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainPopupNoItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainPopupNoItemBinding =
            bind(inflateLayout(inflater, R.layout.fragment_main_popup_no_item, parent, attachToParent))

        /**
         * A view that is not a TextView fails the cast; the tests read this root's own text as the
         * no-media row.
         */
        @JvmStatic
        fun bind(view: View): FragmentMainPopupNoItemBinding = FragmentMainPopupNoItemBinding(view as TextView)
    }
}
