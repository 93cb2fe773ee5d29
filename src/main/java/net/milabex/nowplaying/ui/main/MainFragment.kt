/*
 * Shows the media currently being played, lets the user edit a share message and shares it, with
 * an image if one is available. The presenter and view model come from a Koin module that is
 * loaded when the fragment is constructed. onCreate subscribes to the view model's share,
 * selected-media and not-found streams. onResume asks the presenter for media info only when
 * nothing is selected yet and notification-listener access is granted; otherwise it shows a
 * permission dialog. That dialog's result comes back through onActivityResult, which either
 * retries or closes the activity. The floating button hands the edited text and an optional bitmap
 * to the presenter.
 */
package net.milabex.nowplaying.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import com.google.android.gms.ads.AdRequest
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.launch
import net.milabex.nowplaying.R
import net.milabex.nowplaying.databinding.FragmentMainBinding
import net.milabex.nowplaying.lib.doIfNull
import net.milabex.nowplaying.lib.observeEvent
import net.milabex.nowplaying.lib.observeNotNull
import net.milabex.nowplaying.ui.dialog.PermissionRequestDialogFragment
import net.milabex.nowplaying.ui.main.diglog.MediaChooseDialogFragment
import net.milabex.viewbindingutil.CacheViewBindingProvider
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class MainFragment : Fragment(R.layout.fragment_main) {
    companion object {
        private const val BUNDLE_KEY_TEXT = "BUNDLE_KEY_TEXT"
        private const val REQUEST_CODE_GET_PERMISSION = 10

        /**
         * A null shareText is stored as a null value, and the shareText property below then falls
         * back to "#nowplaying".
         */
        fun newInstance(shareText: String?): MainFragment {
            return MainFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY_TEXT, shareText)
                }
            }
        }
    }

    private val binding: FragmentMainBinding
            by CacheViewBindingProvider({ requireView() }, FragmentMainBinding::class.java)
    /**
     * Resolved on first use, which happens on the main thread, so no locking is used. The
     * presenter receives this fragment through its parameters.
     */
    private val actionCreator: MediaEventContract.Presenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().get<MediaEventContract.Presenter>(parameters =
        { MediaEventContract.PresenterParameters(this).toDefinitionParameters() }
        )
    }
    /**
     * Bundle.getString with a default also returns the default when the stored value is null.
     */
    private val shareText: String by lazy { requireArguments().getString(BUNDLE_KEY_TEXT, "#nowplaying") }
    private val observers: MediaEventContract.Observers
        get() = getViewModel()


    /**
     * Runs at construction, before any lazy property or getViewModel call resolves definitions
     * from this module.
     */
    init {
        getKoin().loadModules(listOf(MediaEventContract.module))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("LOG", "observers -> ${observers}")

        observers.shareEvent.observeEvent(this) {
            val shareIntent = if (it.bitmapUri != null) {
                Intent(Intent.ACTION_SEND).run {
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(Intent.EXTRA_TEXT, it.text)
                    putExtra(Intent.EXTRA_STREAM, it.bitmapUri)
                    type = "image/*"
                    Intent.createChooser(this, resources.getString(R.string.share))
                }
            } else {
                Intent(Intent.ACTION_SEND).run {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    putExtra(Intent.EXTRA_TEXT, it.text)
                    type = "text/*"
                    Intent.createChooser(this, resources.getString(R.string.share))
                }
            }

            startActivity(shareIntent)
        }

        // Enables image sharing only when the selected media has a bitmap, so a missing image
        // turns the option off.
        observers.selectMedia.observeNotNull(this) {
            val bitmap = it.valueForce.bitmap
            if (bitmap == null) {
                binding.checkboxImageShare.isEnabled = false
            } else {
                binding.checkboxImageShare.isEnabled = true
                binding.imageView.setImageBitmap(bitmap)
            }
        }
        // Replaces the edit text with the media text followed by shareText, for example "Song -
        // Artist #nowplaying". A missing bitmap shows a gray placeholder instead of the previous
        // image.
        observers.selectMedia.observeEvent(this) {
            val bitmap = it.bitmap
            binding.textEdit.setText("${it.text} $shareText")
            if (bitmap == null) {
                binding.imageView.setImageDrawable(ColorDrawable(Color.GRAY))
            } else {
                binding.imageView.setImageBitmap(bitmap)
            }
        }
        observers.notFoundEvent.observeEvent(this) {
            // With the checkbox disabled, the fab click shares text only.
            binding.checkboxImageShare.isEnabled = false

            Toast.makeText(
                context,
                resources.getString(R.string.media_colud_not_get),
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.adView.loadAd(AdRequest.Builder().build())

        binding.bottomAppbar.setNavigationOnClickListener {
            MediaChooseDialogFragment().show(childFragmentManager, null)
        }
        binding.fab.setOnClickListener {
            // Does nothing when no media is selected. The bitmap is passed only when the checkbox
            // is both enabled and checked.
            observers.selectMedia.value?.valueForce?.also { mediaInfo ->
                lifecycle.coroutineScope.launch {
                    actionCreator.share(
                        binding.textEdit.text.toString(),
                        if (binding.checkboxImageShare.isEnabled && binding.checkboxImageShare.isChecked) mediaInfo.bitmap else null
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only while no media is selected, so coming back to the screen does not replace
        // media that was already loaded.
        observers.selectMedia.doIfNull {
            if (checkPermission()) {
                actionCreator.initMediaInfo()
            }
        }
    }

    /**
     * Returns true only when this app's package is among the enabled notification listeners. When
     * it returns false, it also shows the request dialog as a side effect.
     */
    private fun checkPermission(): Boolean {
        return NotificationManagerCompat.getEnabledListenerPackages(requireContext())
            .contains(requireContext().packageName).also { bool ->
                if (!bool) {
                    val fragment =
                        PermissionRequestDialogFragment()
                            .apply {
                                setTargetFragment(
                                    this@MainFragment,
                                    REQUEST_CODE_GET_PERMISSION
                                )
                            }
                    fragment
                        .show(parentFragmentManager, PermissionRequestDialogFragment::class.java.name)
                }
            }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK checks the permission again before loading, and shows the dialog again if
        // access is still missing. Cancelling closes the host activity. Any other result code is
        // ignored.
        if (requestCode == REQUEST_CODE_GET_PERMISSION) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    if (checkPermission()) {
                        actionCreator.initMediaInfo()
                    }
                }
                Activity.RESULT_CANCELED -> {
                    activity?.finish()
                }
            }
        }
    }
}
