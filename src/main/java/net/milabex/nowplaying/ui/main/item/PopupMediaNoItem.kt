/*
 * Placeholder row for the popup list with a fixed layout. It supplies only the layout resource and
 * a reflective binding, and binding writes nothing into its views.
 */
package net.milabex.nowplaying.ui.main.item

import android.view.View
import com.xwray.groupie.viewbinding.BindableItem
import net.milabex.nowplaying.R
import net.milabex.nowplaying.databinding.FragmentMainPopupNoItemBinding
import net.milabex.viewbindingutil.ViewBindingUtil

class PopupMediaNoItem : BindableItem<FragmentMainPopupNoItemBinding>() {
    override fun initializeViewBinding(view: View): FragmentMainPopupNoItemBinding =
        ViewBindingUtil.bind(view)

    override fun bind(viewBinding: FragmentMainPopupNoItemBinding, position: Int) {
        // do nothing
    }

    override fun getLayout(): Int = R.layout.fragment_main_popup_no_item
}
