/*
 * Shows a bottom sheet that lists media entries taken from an activity-scoped view model and lets
 * the user pick one. When the view is created, it subscribes to the media list, asks the media
 * presenter to refresh all media info, and opens the sheet fully expanded. Tapping an entry passes
 * that entry's text and bitmap to the event presenter tied to the parent fragment, then closes the
 * sheet.
 */
package net.milabex.nowplaying.ui.main.diglog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import kotlin.LazyThreadSafetyMode
import net.milabex.nowplaying.R
import net.milabex.nowplaying.databinding.FragmentMainBottomChooseBinding
import net.milabex.nowplaying.lib.observeNotNull
import net.milabex.nowplaying.ui.main.MediaContract
import net.milabex.nowplaying.ui.main.MediaEventContract
import net.milabex.nowplaying.ui.main.item.PopupMediaItem
import net.milabex.nowplaying.ui.main.item.PopupMediaNoItem
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class MediaChooseDialogFragment : BottomSheetDialogFragment() {
    /**
     * Koin modules are loaded at construction so both injected presenters can be resolved when
     * first used.
     */
    init {
        getKoin().loadModules(
                listOf(
                        MediaEventContract.module,
                        MediaContract.module
                )
        )
    }

    /**
     * Resolved lazily, so requireParentFragment runs only on the first tap; it throws unless this
     * dialog was added as a child fragment.
     */
    private val mediaEventPresenter: MediaEventContract.Presenter by inject(mode = LazyThreadSafetyMode.NONE) {
        MediaEventContract.PresenterParameters(requireParentFragment()).toDefinitionParameters()
    }
    private val mediaPresenter: MediaContract.Presenter by inject(
            mode = LazyThreadSafetyMode.NONE
    ) {
        // Built with the hosting activity, so the first access needs the fragment to be attached.
        parametersOf(requireActivity())
    }
    private val groupAdapter = GroupAdapter<GroupieViewHolder>()
    private lateinit var binding: FragmentMainBottomChooseBinding
    /**
     * Looked up again on each access from the activity's view models, so the list is shared with
     * the activity.
     */
    private val mediaStore: MediaContract.Observers
        get() = requireActivity().getViewModel<MediaContract.Observers>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMainBottomChooseBinding.inflate(inflater)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = groupAdapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mediaStore.medias.observeNotNull(this) { mediaInfoList ->
            val items = mediaInfoList.map { mediaInfo ->
                PopupMediaItem(mediaInfo.bitmap, mediaInfo.text) {
                    mediaEventPresenter.dispatchMediaStore(mediaInfo.text, mediaInfo.bitmap)
                    dismiss()
                }
            }
            // An empty list shows one PopupMediaNoItem placeholder row; for example, zero media
            // give one row and three media give three rows.
            groupAdapter.update(when {
                items.isEmpty() -> listOf(PopupMediaNoItem())
                else -> items
            })
        }
        mediaPresenter.updateAllMediaInfo()

        requireBottomSheetDialog().behavior.apply {
            // Together with skipCollapsed, the sheet opens at full height, and dragging it down
            // hides it instead of stopping at a collapsed height.
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }
    }

    private fun requireBottomSheetDialog(): BottomSheetDialog {
        // BottomSheetDialogFragment creates a BottomSheetDialog, so the cast holds; requireDialog
        // throws when no dialog exists yet.
        return requireDialog() as BottomSheetDialog
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
}
