/*
 * Saves bitmaps as PNG files in a private "image" directory and returns content URIs for them from
 * FileProvider, with the package name as the authority. The directory is deleted and recreated
 * each time a repository is constructed, so files written by earlier instances are lost.
 */
package net.milabex.nowplaying.repository

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageRepository(
    private val application: Application
) {
    private val imagePath = application.getFileStreamPath("image")
        .also {
            it.deleteRecursively()
            it.mkdir()
        }
    suspend fun writeBitmap(
        fileNameWithoutExtension: String,
        bitmap: Bitmap
    ): Uri {
        return withContext(Dispatchers.IO) {
            // A file with the same name is overwritten, because FileOutputStream truncates an
            // existing file.
            val fileName = "$fileNameWithoutExtension.png"
            val file = File(imagePath, fileName)
            FileOutputStream(file).use {
                it.write(bitmap.toByteArray())
            }
            return@withContext FileProvider.getUriForFile(
                application,
                application.packageName,
                file,
            )
        }
    }

    private fun Bitmap.toByteArray(): ByteArray {
        return ByteArrayOutputStream().use {
            // The quality argument of 100 has no effect, since PNG compression is lossless.
            compress(Bitmap.CompressFormat.PNG, 100, it)
            it.toByteArray()
        }
    }
}
