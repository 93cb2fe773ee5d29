/*
 * Wraps the inflated fragment_main layout. inflate creates the view through inflateLayout and
 * passes it to bind. bind casts the root to CoordinatorLayout and looks up the ad banner, bottom
 * app bar, share-image checkbox, floating button, image and text field by id, once. The fields
 * then hold those views for as long as the binding lives.
 */
package net.milabex.nowplaying.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import net.milabex.nowplaying.R

/**
 * View binding of fragment_main, as the view binding generator makes it.
 */
class FragmentMainBinding private constructor(
    private val rootView: CoordinatorLayout,
    @JvmField val adView: AdView,
    @JvmField val bottomAppbar: BottomAppBar,
    @JvmField val checkboxImageShare: CheckBox,
    @JvmField val fab: ExtendedFloatingActionButton,
    @JvmField val imageView: ImageView,
    @JvmField val textEdit: EditText
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentMainBinding = inflate(inflater, null, false)

        /**
         * The root is added to parent only when attachToParent is true and parent is non-null;
         * otherwise the caller must add it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMainBinding =
            bind(inflateLayout(inflater, R.layout.fragment_main, parent, attachToParent))

        /**
         * Each field comes from one lookup by id under the root, and a root that is not a
         * CoordinatorLayout fails the cast.
         */
        @JvmStatic
        fun bind(view: View): FragmentMainBinding = FragmentMainBinding(
            view as CoordinatorLayout,
            view.findViewById(R.id.ad_view),
            view.findViewById(R.id.bottom_appbar),
            view.findViewById(R.id.checkbox_image_share),
            view.findViewById(R.id.fab),
            view.findViewById(R.id.image_view),
            view.findViewById(R.id.text_edit)
        )
    }
}
