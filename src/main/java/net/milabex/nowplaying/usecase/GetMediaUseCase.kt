/*
 * Turns the repository's active media sessions into display entries in the order the repository
 * returns them. A session is skipped when it has no metadata or no title. Each remaining session
 * becomes a MediaInfo that holds the text "title - artist" and the album art, or null when there
 * is none.
 */
package net.milabex.nowplaying.usecase

import android.media.MediaMetadata
import net.milabex.nowplaying.element.MediaInfo
import net.milabex.nowplaying.repository.MusicSessionRepository

class GetMediaUseCase(
    private val musicSessionRepository: MusicSessionRepository
) {
    fun getMediaInfo(): List<MediaInfo> {
        return mutableListOf<MediaInfo>().apply {
            musicSessionRepository.getActiveSessions().forEach {
                // return@forEach skips only this session, acting like continue, so one session
                // without metadata does not stop the others.
                val metadata = it.metadata ?: return@forEach
                val media = when {
                    metadata.containsKey(MediaMetadata.METADATA_KEY_TITLE) -> {
                        val title = metadata.getText(MediaMetadata.METADATA_KEY_TITLE)
                        val artist: CharSequence? =
                            if (metadata.containsKey(MediaMetadata.METADATA_KEY_ARTIST)) {
                                metadata.getText(MediaMetadata.METADATA_KEY_ARTIST)
                            } else {
                                null
                            }
                        val albumArtist: CharSequence? =
                            if (metadata.containsKey(MediaMetadata.METADATA_KEY_ALBUM_ARTIST)) {
                                metadata.getText(MediaMetadata.METADATA_KEY_ALBUM_ARTIST)
                            } else {
                                null
                            }

                        val image = if (metadata.containsKey(MediaMetadata.METADATA_KEY_ALBUM_ART)) {
                            metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART)
                        } else {
                            null
                        }

                        // The artist is preferred and the album artist is the fallback. For
                        // example, title "Song" with no artist and album artist "Band" gives "Song
                        // - Band". With neither key, the text is "Song - " with a trailing
                        // separator.
                        MediaInfo("$title - ${artist ?: albumArtist ?: ""}", image)
                    }
                    else -> {
                        null
                    }
                }

                if (media != null) add(media)
            }
        }
    }
}
