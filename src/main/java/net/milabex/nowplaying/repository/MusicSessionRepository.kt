/*
 * Lists the media sessions that are currently active by asking MediaSessionManager on behalf of
 * MusicNotificationListener; the platform throws a SecurityException unless that listener has been
 * granted notification access.
 */
package net.milabex.nowplaying.repository

import android.app.Application
import android.content.ComponentName
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import net.milabex.nowplaying.MusicNotificationListener

class MusicSessionRepository(
    private val application: Application,
    private val mediaSessionManager: MediaSessionManager,
) {
    fun getActiveSessions(): List<MediaController> {
        return mediaSessionManager.getActiveSessions(
            ComponentName(
                application,
                MusicNotificationListener::class.java,
            ),
        )
    }
}
