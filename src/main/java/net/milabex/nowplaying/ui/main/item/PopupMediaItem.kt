/*
 * Shows one media entry in a Groupie list by putting an optional album bitmap and a text line into
 * the popup item layout, and sends taps on the row to the supplied callback. hasSameContentAs
 * compares only bitmap and text, so two items that differ only in their listener count as the same
 * content.
 */
package net.milabex.nowplaying.ui.main.item

import android.graphics.Bitmap
import android.view.View
import com.xwray.groupie.Item
import com.xwray.groupie.viewbinding.BindableItem
import net.milabex.nowplaying.R
import net.milabex.nowplaying.databinding.FragmentMainPopupItemBinding
import net.milabex.viewbindingutil.ViewBindingUtil

data class PopupMediaItem(
    private val bitmap: Bitmap?,
    private val text: String,
    private val listener: () -> Unit
) : BindableItem<FragmentMainPopupItemBinding>() {
    override fun initializeViewBinding(view: View): FragmentMainPopupItemBinding =
        ViewBindingUtil.bind(view)

    /**
     * Runs on every rebind and replaces the row's previous click listener.
     */
    override fun bind(viewBinding: FragmentMainPopupItemBinding, position: Int) {
        viewBinding.imageView.setImageBitmap(bitmap)
        viewBinding.textView.text = text
        viewBinding.root.setOnClickListener { listener() }
    }

    override fun getLayout(): Int = R.layout.fragment_main_popup_item

    override fun hasSameContentAs(other: Item<*>): Boolean {
        val item = other as? PopupMediaItem ?: return false
        return this.bitmap == item.bitmap && this.text == item.text
    }
}
