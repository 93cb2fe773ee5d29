/*
 * Shows a dialog asking for notification access and reports the outcome to the target fragment
 * through its onActivityResult, using the target's request code. The positive button opens the
 * system notification listener settings. The negative button, a back press or a tap outside all
 * send RESULT_CANCELED with no data.
 */
package net.milabex.nowplaying.ui.dialog

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import net.milabex.nowplaying.R

class PermissionRequestDialogFragment() : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(resources.getString(R.string.needs_notification_permission))
            .setPositiveButton(resources.getString(R.string.settings)) { _, _ ->
                startActivityForResult(
                    Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"),
                    targetRequestCode,
                )
            }
            .setNegativeButton(resources.getString(R.string.cancel)) { di, _ ->
                onCancel(di)
            }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        targetFragment?.onActivityResult(
            targetRequestCode,
            RESULT_CANCELED,
            null
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result of the settings screen opened by the positive button is forwarded, and
        // it is always reported as RESULT_OK, whatever resultCode the screen returned.
        if (requestCode == targetRequestCode) {
            targetFragment?.onActivityResult(
                requestCode,
                RESULT_OK,
                data,
            )
        }
    }
}
