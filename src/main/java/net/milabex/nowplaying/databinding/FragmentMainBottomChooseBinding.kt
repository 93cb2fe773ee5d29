/*
 * Wraps the fragment_main_bottom_choose layout, whose root is itself the list, so inflate and bind
 * need no child lookup.
 */
package net.milabex.nowplaying.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import net.milabex.nowplaying.R

/**
 * View binding of fragment_main_bottom_choose, as the view binding generator makes it.
 */
class FragmentMainBottomChooseBinding private constructor(
    private val rootView: RecyclerView,
    @JvmField val recyclerView: RecyclerView
) : ViewBinding {
    override fun getRoot(): RecyclerView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainBottomChooseBinding = inflate(inflater, null, false)

        /**
         * Passing attachToParent true with a null parent leaves the view detached.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBottomChooseBinding =
            bind(inflateLayout(inflater, R.layout.fragment_main_bottom_choose, parent, attachToParent))

        /**
         * The same view fills both root and recyclerView because the layout is the RecyclerView
         * alone; a root of any other type fails the cast.
         */
        @JvmStatic
        fun bind(view: View): FragmentMainBottomChooseBinding =
            FragmentMainBottomChooseBinding(view as RecyclerView, view)
    }
}
