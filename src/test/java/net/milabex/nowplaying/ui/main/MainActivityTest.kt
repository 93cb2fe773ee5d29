/*
 * Runs MainActivity end to end under Robolectric, with Device supplying notification access, media
 * sessions and shared text. It then checks what the user sees: the permission dialog, the text
 * field built from the first media, the bottom-sheet chooser of media, and the share intent.
 * Helpers reach MainFragment's views by id and open the chooser through the bottom app bar's
 * navigation button. Tests idle the main looper after a click so posted work has run before
 * asserting.
 */
package net.milabex.nowplaying.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.BottomAppBar
import net.milabex.nowplaying.Device
import net.milabex.nowplaying.MyApplication
import net.milabex.nowplaying.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Each test starts the application, which starts Koin, so Koin is stopped before the next
     * test.
     */
    @After
    fun stop() = stopKoin()

    /**
     * last throws if no MainFragment is attached.
     */
    private fun Activity.mainFragment() = (this as MainActivity).supportFragmentManager.fragments.last { it is MainFragment }

    private fun Activity.textField() = mainFragment().requireView().findViewById<EditText>(R.id.text_edit)

    private fun Activity.checkbox() = mainFragment().requireView().findViewById<CheckBox>(R.id.checkbox_image_share)

    /**
     * Fails when the latest dialog is missing or is not an AlertDialog.
     */
    private fun latestAlertDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * 30×20 is the size the share test expects back from the shared PNG.
     */
    private fun art() = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    /** Opens the bottom sheet from the navigation icon and returns its list. */
    private fun Activity.openChooser(): RecyclerView {
        // The navigation icon is the bar's first ImageButton child, and clicking it opens the
        // sheet.
        val bar = findViewById<BottomAppBar>(R.id.bottom_appbar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
        Device.idle()
        // single requires exactly one child fragment, the sheet, which attaches during the idle.
        return mainFragment().childFragmentManager.fragments.single().requireView().findViewById(R.id.recycler_view)
    }

    /**
     * Item rows have a text_view child; the no-media row is itself a TextView, so its own text is
     * read.
     */
    private fun RecyclerView.rowTexts() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.text_view)?.text ?: (getChildAt(it) as TextView).text }.map { it.toString() }

    @Test
    fun startOpensTheMainScreen() {
        Device.setNotificationAccess(true)
        val activity = Device.open().get()

        assertTrue(activity.application is MyApplication)
        val view = activity.mainFragment().requireView()
        listOf(R.id.text_edit, R.id.image_view, R.id.checkbox_image_share, R.id.fab, R.id.ad_view).forEach {
            assertNotNull(view.findViewById(it))
        }
        assertNotNull(view.findViewById<BottomAppBar>(R.id.bottom_appbar).navigationIcon)
    }

    @Test
    fun withoutAccessTheDialogAsksAndCancelClosesTheActivity() {
        Device.setNotificationAccess(false)
        val activity = Device.open().get()

        val dialog = latestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.needs_notification_permission), dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        // The negative button cancels, and idle lets the finish take effect before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Device.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun settingsOpensListenerSettingsAndEachReturnChecksAgain() {
        Device.setNotificationAccess(false)
        Device.play("Song", "Artist")
        val controller = Device.open()
        val firstDialog = latestAlertDialog()
        firstDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Device.idle()
        // The positive button starts the notification listener settings for a result.
        assertEquals(
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
            shadowOf(controller.get()).nextStartedActivityForResult.intent.action
        )

        // Back from the settings without access: the dialog shows again.
        controller.pause().resume()
        Device.idle()
        // Each resume without access shows a new dialog rather than the first one.
        assertTrue(latestAlertDialog() !== firstDialog && latestAlertDialog().isShowing)

        // Back with access: the media is read.
        latestAlertDialog().dismiss()
        Device.setNotificationAccess(true)
        controller.pause().resume()
        Device.idle()
        // With no shared text the field reads "title - artist" followed by " #nowplaying".
        assertEquals("Song - Artist #nowplaying", controller.get().textField().text.toString())
    }

    @Test
    fun theFirstMediaAndTheSharedTextFillTheTextField() {
        Device.setNotificationAccess(true)
        // The first session has no artist, so its album artist stands in, giving "Song - Band".
        Device.play("Song", albumArtist = "Band", art = art())
        Device.play("Other", "Someone")
        val controller = Device.open("listening")
        val activity = controller.get()

        // The shared text takes the place of " #nowplaying", and the first session wins over the
        // second.
        assertEquals("Song - Band listening", activity.textField().text.toString())
        assertTrue(activity.checkbox().isEnabled)

        // A later share replaces the suffix again, while the media stays the first one.
        controller.newIntent(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "again"))
        Device.idle()
        assertEquals("Song - Band again", activity.textField().text.toString())
    }

    @Test
    fun withoutMediaAToastTheNoMediaRowAndNoShare() {
        Device.setNotificationAccess(true)
        // A session without a title is skipped, so no media is found.
        Device.play(null, "No title")
        val activity = Device.open().get()

        // No media gives a toast, a disabled checkbox, and a chooser with only the no_media row.
        assertEquals(activity.getString(R.string.media_colud_not_get), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.checkbox().isEnabled)
        assertEquals(listOf(activity.getString(R.string.no_media)), activity.openChooser().rowTexts())

        activity.mainFragment().requireView().findViewById<View>(R.id.fab).performClick()
        Device.idle()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theChosenMediaFillsTheMainScreen() {
        Device.setNotificationAccess(true)
        Device.play("Song One", "Artist One", art = art())
        Device.play("Song Two", "Artist Two")
        val activity = Device.open().get()

        val list = activity.openChooser()
        // Rows follow the order the sessions were played, as "title - artist".
        assertEquals(listOf("Song One - Artist One", "Song Two - Artist Two"), list.rowTexts())
        // Only the first session has art, and its row shows it.
        assertNotNull(list.getChildAt(0).findViewById<ImageView>(R.id.image_view).drawable)
        // Choosing the second row, which has no art, sets the text with the default suffix and a
        // gray placeholder image, and closes the sheet.
        list.getChildAt(1).performClick()
        Device.idle()

        assertEquals("Song Two - Artist Two #nowplaying", activity.textField().text.toString())
        val image = activity.mainFragment().requireView().findViewById<ImageView>(R.id.image_view)
        assertEquals(Color.GRAY, (image.drawable as ColorDrawable).color)
        assertTrue(activity.mainFragment().childFragmentManager.fragments.isEmpty())
    }

    @Test
    fun shareSendsTheEditedTextAndTheArtAsPng() {
        Device.setNotificationAccess(true)
        Device.play("Song", "Artist", art = art())
        val activity = Device.open().get()

        activity.checkbox().isChecked = true
        activity.textField().setText("edited text")
        activity.mainFragment().requireView().findViewById<View>(R.id.fab).performClick()
        // The PNG is written on the IO dispatcher, the chooser started back on the main thread.
        val chooser = (0 until 500).firstNotNullOf {
            // Up to 500 tries 10 ms apart, about 5 s in all; firstNotNullOf throws if nothing
            // starts in that time.
            Thread.sleep(10)
            Device.idle()
            shadowOf(activity).nextStartedActivity
        }

        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The edited text is sent, not the generated one.
        assertEquals("edited text", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("image/*", send.type)
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The PNG is served under the app's own content authority.
        assertEquals("content://net.milabex.nowplaying", "${uri.scheme}://${uri.authority}")
        val png = activity.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        // Decoded back, the image keeps art()'s 30×20 size.
        assertEquals(30 to 20, png.width to png.height)
    }
}
