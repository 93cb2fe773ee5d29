/*
 * Wraps one chooser row of fragment_main_popup_item, a LinearLayout holding an image and a text.
 * bind looks both up by id once, so a row's image and text can be set without further lookups.
 */
package net.milabex.nowplaying.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import net.milabex.nowplaying.R

/**
 * View binding of fragment_main_popup_item, as the view binding generator makes it.
 */
class FragmentMainPopupItemBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val imageView: ImageView,
    @JvmField val textView: TextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainPopupItemBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainPopupItemBinding =
            bind(inflateLayout(inflater, R.layout.fragment_main_popup_item, parent, attachToParent))

        /**
         * The tests tell a row of this layout from a no-item row by whether text_view is found
         * under it; a non-LinearLayout root fails the cast.
         */
        @JvmStatic
        fun bind(view: View): FragmentMainPopupItemBinding = FragmentMainPopupItemBinding(
            view as LinearLayout,
            view.findViewById(R.id.image_view),
            view.findViewById(R.id.text_view)
        )
    }
}
