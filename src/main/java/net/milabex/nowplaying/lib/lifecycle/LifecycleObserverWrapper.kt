package net.milabex.nowplaying.lib.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycling

/**
 * Hands each event on to the wrapped observer, whatever kind of LifecycleObserver it is
 * (LifecycleEventObserver, FullLifecycleObserver or @OnLifecycleEvent methods). The adapting is
 * LifecycleRegistry's own, whose Lifecycling.lifecycleEventObserver is package-private, so it is
 * called reflectively.
 */
class LifecycleObserverWrapper(observer: LifecycleObserver) : LifecycleEventObserver {
    private val eventObserver = Lifecycling::class.java
        .getDeclaredMethod("lifecycleEventObserver", Any::class.java)
        .apply { isAccessible = true }
        .invoke(null, observer) as LifecycleEventObserver

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        eventObserver.onStateChanged(source, event)
    }
}
