/*
 * Pairs display text with an optional bitmap image for one media item.
 */
package net.milabex.nowplaying.element

import android.graphics.Bitmap

data class MediaInfo(
    val text: String,
    val bitmap: Bitmap?
)
