/*
 * Wraps the inflated activity_main layout. inflate builds the view through inflateLayout and
 * passes it to bind, which casts the root and finds the fragment container once, so callers reach
 * both with no further lookups.
 */
package net.milabex.nowplaying.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import net.milabex.nowplaying.R

/**
 * View binding of activity_main, as the view binding generator makes it.
 */
class ActivityMainBinding private constructor(
    private val rootView: FrameLayout,
    @JvmField val fragmentContainer: FrameLayout
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding = inflate(inflater, null, false)

        /**
         * With attachToParent false, the view is still inflated against parent's layout params but
         * is not added to parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityMainBinding =
            bind(inflateLayout(inflater, R.layout.activity_main, parent, attachToParent))

        /**
         * Expects a FrameLayout root; any other root fails the cast.
         */
        @JvmStatic
        fun bind(view: View): ActivityMainBinding =
            ActivityMainBinding(view as FrameLayout, view.findViewById(R.id.fragment_container))
    }
}
