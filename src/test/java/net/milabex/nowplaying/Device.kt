/*
 * Sets up, in Robolectric's shadows, what the tests need from the device before MainActivity
 * starts. That means the secure setting the app reads for notification access, the media sessions
 * whose metadata the app lists, and the launch of the activity. Calls to play add up, so sessions
 * appear in the order they were played. open runs the activity to resumed and drains the main
 * looper before returning.
 */
package net.milabex.nowplaying

import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Looper
import android.provider.Settings
import net.milabex.nowplaying.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The device's part, as the phone gives it to the app: notification access, the media that play,
 * and the intent that opens MainActivity.
 */
object Device {
    private val application get() = RuntimeEnvironment.getApplication()

    fun setNotificationAccess(on: Boolean) {
        // On names the app's listener component in the setting; off names none.
        Settings.Secure.putString(
            application.contentResolver,
            "enabled_notification_listeners",
            if (on) "net.milabex.nowplaying/net.milabex.nowplaying.MusicNotificationListener" else ""
        )
    }

    /**
     * Only non-null arguments go into the metadata, so a null title yields a session with no
     * title.
     */
    fun play(title: String?, artist: String? = null, albumArtist: String? = null, art: Bitmap? = null) {
        val metadata = MediaMetadata.Builder().apply {
            title?.let { putString(MediaMetadata.METADATA_KEY_TITLE, it) }
            artist?.let { putString(MediaMetadata.METADATA_KEY_ARTIST, it) }
            albumArtist?.let { putString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST, it) }
            art?.let { putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, it) }
        }.build()
        val controller = MediaSession(application, "media").controller
        shadowOf(controller).setMetadata(metadata)
        // Each call makes a new session, and its controller joins the manager's list after the
        // earlier ones.
        shadowOf(application.getSystemService(MediaSessionManager::class.java)).addController(controller)
    }

    fun open(sharedText: String? = null): ActivityController<MainActivity> {
        val intent = Intent(application, MainActivity::class.java)
        sharedText?.let { intent.setAction(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, it) }
        // setup drives the activity through create, start and resume; idle then runs the
        // main-looper tasks they posted.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
