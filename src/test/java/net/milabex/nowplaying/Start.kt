package net.milabex.nowplaying

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The app's start, as a phone runs it: MyApplication and MainActivity from the manifest, under
 * Robolectric. The README's start command runs it, the tests do not. Its input, as system
 * properties: media ("title|artist|art.png", ";" between media), access (on or off) and text (a
 * text shared into the app); it prints what the screen shows and writes it to screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        Device.setNotificationAccess(System.getProperty("access", "on") == "on")
        System.getProperty("media", "").split(";").filter { it.isNotBlank() }.forEach { media ->
            val (title, artist, art) = (media.split("|") + listOf("", "")).map { it.trim() }
            Device.play(title, artist.ifEmpty { null }, art = art.ifEmpty { null }?.let { BitmapFactory.decodeFile(it) })
        }
        val activity = Device.open(System.getProperty("text")).get()

        println("Text field: " + activity.findViewById<EditText>(R.id.text_edit).text)
        println("Share image checkbox: " + if (activity.findViewById<CheckBox>(R.id.checkbox_image_share).isEnabled) "enabled" else "disabled")
        val dialog: Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        dialog?.let { println("Dialog: " + texts(it.window!!.decorView).joinToString(" | ")) }
        ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }

        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.window?.decorView?.let {
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
        }
        val file = File(System.getProperty("screenshot", "screen.png")).absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun texts(view: View): List<CharSequence> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
