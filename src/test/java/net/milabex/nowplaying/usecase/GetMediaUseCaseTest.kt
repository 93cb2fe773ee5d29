/*
 * Checks how GetMediaUseCase, taken from the Koin context the application started, turns media
 * sessions into "title - artist" texts.
 */
package net.milabex.nowplaying.usecase

import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import net.milabex.nowplaying.Device
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GetMediaUseCaseTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theArtistFallsBackAndSessionsWithoutTitleAreSkipped() {
        val application = RuntimeEnvironment.getApplication()
        // The artist wins over the album artist.
        Device.play("A", "Artist", "Album artist")
        // Without an artist, the album artist is used.
        Device.play("B", albumArtist = "Album artist")
        // A session with no metadata yields nothing.
        shadowOf(application.getSystemService(MediaSessionManager::class.java))
            .addController(MediaSession(application, "no metadata").controller)
        Device.play(null, "No title")
        // With no artist at all, the part after " - " stays empty.
        Device.play("C")

        val useCase = GlobalContext.get().get<GetMediaUseCase>()

        // Texts keep play order, and sessions without metadata or a title are skipped.
        assertEquals(listOf("A - Artist", "B - Album artist", "C - "), useCase.getMediaInfo().map { it.text })
    }
}
