/*
 * LiveData whose values are Event wrappers, read once through observeEvent.
 */
package net.milabex.nowplaying.lib

import androidx.lifecycle.MutableLiveData

class EventLiveData<T> : MutableLiveData<Event<T>>()
