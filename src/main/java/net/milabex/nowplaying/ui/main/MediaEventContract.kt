/*
 * Turns media lookups and share requests into one-shot events for a UI to observe. A Presenter is
 * resolved from Koin with the owner wrapped in PresenterParameters, and it writes to the Observers
 * ViewModel scoped to that owner, so views observing the same owner receive selectMedia,
 * notFoundEvent or shareEvent. Any caller may trigger a media selection, a not-found signal or a
 * share.
 */
package net.milabex.nowplaying.ui.main

import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.milabex.nowplaying.element.MediaInfo
import net.milabex.nowplaying.flux.DefinitionParameterConverter
import net.milabex.nowplaying.flux.EventComponent
import net.milabex.nowplaying.lib.EventLiveData
import net.milabex.nowplaying.repository.ImageRepository
import net.milabex.nowplaying.usecase.GetMediaUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.dsl.module

object MediaEventContract : EventComponent {
    sealed class Result {
        data class Share(
            val text: String,
            val bitmapUri: Uri?
        ) : Result()

        object NotFound : Result()
    }

    class Observers : ViewModel() {
        val notFoundEvent = EventLiveData<Result.NotFound>()
        val shareEvent = EventLiveData<Result.Share>()
        val selectMedia = EventLiveData<MediaInfo>()
    }

    data class PresenterParameters(
        val owner: ViewModelStoreOwner
    ) : DefinitionParameterConverter

    class Presenter(
        private val store: Observers,
        private val getMediaUseCase: GetMediaUseCase,
        private val imageRepository: ImageRepository
    ) {
        /**
         * Runs on the main dispatcher because LiveData.value is set here. The bitmap write also
         * runs on that thread. A null bitmap yields a Share with a null bitmapUri. Otherwise the
         * image is stored under the current System.nanoTime() value, so successive shares get
         * distinct names.
         */
        suspend fun share(text: String, bitmap: Bitmap?) {
            withContext(Dispatchers.Main) {
                val uri = if (bitmap == null) {
                    null
                } else {
                    imageRepository.writeBitmap(System.nanoTime().toString(), bitmap)
                }
                store.shareEvent.value = Result.Share(
                    text = text,
                    bitmapUri = uri
                ).toEvent()
            }
        }

        fun initMediaInfo() {
            // Only the first media item is used. An empty list fires notFoundEvent instead of
            // selectMedia.
            val item = getMediaUseCase.getMediaInfo().firstOrNull()
            if (item == null) {
                store.notFoundEvent.value = Result.NotFound.toEvent()
            } else {
                store.selectMedia.value = item.toEvent()
            }
        }

        /**
         * Emits a selection built from the caller's text and bitmap without consulting the use
         * case.
         */
        fun dispatchMediaStore(text: String, bitmap: Bitmap?) {
            store.selectMedia.value = MediaInfo(
                text = text,
                bitmap = bitmap
            ).toEvent()
        }
    }

    val module = module {
        // With override = true, Koin lets this definition replace an existing one of the same type
        // instead of failing when modules load.
        viewModel(override = true) { Observers() }
        factory { (parameterConverter: PresenterParameters) ->
            val store: Observers = parameterConverter.owner.getViewModel()
            Presenter(store = store, getMediaUseCase = get(), imageRepository = get())
        }
    }
}
