/*
 * Starts Koin dependency injection when the process starts and registers one module of singletons.
 * Each get() argument is resolved by type from this module, so the repositories and the use case
 * share the same instances.
 */
package net.milabex.nowplaying

import android.app.Application
import android.content.res.Resources
import android.media.session.MediaSessionManager

import androidx.core.content.ContextCompat

import net.milabex.nowplaying.repository.ImageRepository
import net.milabex.nowplaying.repository.MusicSessionRepository
import net.milabex.nowplaying.usecase.GetMediaUseCase

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module

class MyApplication : Application() {
    private val module = module {
        single<MediaSessionManager> {
            // The !! makes injection fail right away if the system service is unavailable.
            ContextCompat.getSystemService(androidApplication(), MediaSessionManager::class.java)!!
        }
        single<MusicSessionRepository> {
            MusicSessionRepository(get(), get())
        }
        single<ImageRepository> {
            ImageRepository(androidApplication())
        }
        single<Resources> {
            resources
        }
        single<GetMediaUseCase> {
            GetMediaUseCase(get())
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Application.onCreate runs once per process, before activities or services, so Koin is
        // ready before anything injects.
        startKoin {
            androidContext(applicationContext)
            androidLogger()
            modules(module)
        }
    }
}
