/*
 * Kotlin lambda helpers for observing LiveData, plus casts between its mutable and read-only
 * forms.
 */
package net.milabex.nowplaying.lib

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun <T> LiveData<T>.observe(owner: LifecycleOwner, observer: (value: T) -> Unit) {
    observe(owner, Observer { observer(it) })
}

/**
 * Runs block only if the current value is null, then returns this for chaining.
 */
fun <T> LiveData<T>.doIfNull(block: () -> Unit): LiveData<T> {
    if (value == null) {
        block()
    }
    return this
}

fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, observer: (value: T) -> Unit) {
    observe(owner, Observer {
        if (it != null) {
            observer(it)
        }
    })
}

/**
 * Unchecked cast that throws ClassCastException when the instance is not a MutableLiveData.
 */
inline fun <T> LiveData<T>.toMutableLiveData(): MutableLiveData<T> {
    return this as MutableLiveData<T>
}

inline fun <T> MutableLiveData<T>.toLiveData(): LiveData<T> {
    return this
}

/**
 * The handled flag lives on the Event, so with several observers only the first to receive an
 * event runs block.
 */
inline fun <T> LiveData<Event<T>>.observeEvent(
    owner: LifecycleOwner,
    crossinline block: (value: T) -> Unit
) {
    observe(owner, Observer { event ->
        event?.valueIfNotHandled?.let { block(it) }
    })
}
