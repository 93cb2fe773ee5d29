package net.milabex.nowplaying.ui.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import net.milabex.nowplaying.element.MediaInfo
import net.milabex.nowplaying.usecase.GetMediaUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object MediaContract {
    sealed class Result {
    }

    /**
     * Holds the media list in a ViewModel, so it outlives configuration changes of the owner while
     * the Presenter only writes to it.
     */
    class Observers : ViewModel() {
        val medias = MutableLiveData<List<MediaInfo>>()
    }

    class Presenter(
        private val store: Observers,
        private val getMediaUseCase: GetMediaUseCase
    ) {
        /**
         * Replaces the whole list with the use case's result. LiveData.value must be set on the
         * main thread, so callers must be on it.
         */
        fun updateAllMediaInfo(suffix: String? = null) {
            val list = getMediaUseCase.getMediaInfo()
            store.medias.value = list
        }
    }

    val module: Module = module {
        viewModel { Observers() }
        // The owner is passed at resolution time, so each Presenter writes into the Observers
        // ViewModel scoped to that owner, which its views observe.
        factory<Presenter> { (owner: ViewModelStoreOwner) ->
            val store: Observers = owner.getViewModel()
            Presenter(store = store, getMediaUseCase = get())
        }
    }
}
