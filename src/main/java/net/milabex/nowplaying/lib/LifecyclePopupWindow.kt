/*
 * Gives a PopupWindow its own Lifecycle, so lifecycle-aware components can follow how long the
 * popup is shown. Showing the popup pushes ON_CREATE, ON_START and ON_RESUME through the
 * lifecycleEvent setter, and dismiss pushes ON_PAUSE, ON_STOP and ON_DESTROY. The setter hands
 * each event to the observers held by the inner Lifecycle, which reports a state derived from the
 * last stored event. Showing it again after a dismiss starts the sequence over from ON_CREATE.
 */
package net.milabex.nowplaying.lib

import android.view.View
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import net.milabex.nowplaying.lib.lifecycle.LifecycleObserverWrapper

open class LifecyclePopupWindow : PopupWindow, LifecycleOwner {

    constructor(
        contentView: View? = null,
        width: Int = 0,
        height: Int = 0,
        focusable: Boolean = false
    ) : super(contentView, width, height, focusable)

    /**
     * Starts as ON_CREATE, so the state is CREATED before the first show. The initializer writes
     * the backing field without running the setter, so the registry declared below is not touched
     * yet.
     */
    private var lifecycleEvent: Lifecycle.Event = Lifecycle.Event.ON_CREATE
        set(value) {
            // Observers are notified before the field is stored, so getCurrentState inside a
            // callback still reports the previous event's state. A copy is walked, as an observer
            // may remove itself in its callback.
            lifecycleRegistry.observers.values.toList().forEach {
                it.onStateChanged(this, value)
            }
            field = value
        }

    private val lifecycleRegistry = object : Lifecycle() {
        // Keyed by observer, so adding the same observer twice keeps one entry with a fresh
        // wrapper.
        val observers = mutableMapOf<LifecycleObserver, LifecycleObserverWrapper>()

        // Only records the observer. It gets no catch-up event for the current state and first
        // hears of the next event that is set.
        override fun addObserver(observer: LifecycleObserver) {
            observers[observer] = LifecycleObserverWrapper(observer)
        }

        override fun removeObserver(observer: LifecycleObserver) {
            observers.remove(observer)
        }

        override fun getCurrentState(): State {
            return currentLifecycleState
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        lifecycleEvent = Lifecycle.Event.ON_CREATE
        lifecycleEvent = Lifecycle.Event.ON_START
        lifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    override fun update(anchor: View?, xoff: Int, yoff: Int, width: Int, height: Int) {
        super.update(anchor, xoff, yoff, width, height)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        lifecycleEvent = Lifecycle.Event.ON_CREATE
        lifecycleEvent = Lifecycle.Event.ON_START
        lifecycleEvent = Lifecycle.Event.ON_RESUME
    }

    override fun dismiss() {
        super.dismiss()
        lifecycleEvent = Lifecycle.Event.ON_PAUSE
        lifecycleEvent = Lifecycle.Event.ON_STOP
        lifecycleEvent = Lifecycle.Event.ON_DESTROY
    }

    /**
     * Maps the last event to the state it leads into; for example, ON_PAUSE gives STARTED and
     * ON_STOP gives CREATED. ON_ANY is never set by this class and throws.
     */
    private val currentLifecycleState
        get() = when (lifecycleEvent) {
            Lifecycle.Event.ON_CREATE -> {
                Lifecycle.State.CREATED
            }
            Lifecycle.Event.ON_START -> {
                Lifecycle.State.STARTED
            }
            Lifecycle.Event.ON_RESUME -> {
                Lifecycle.State.RESUMED
            }
            Lifecycle.Event.ON_PAUSE -> {
                Lifecycle.State.STARTED
            }
            Lifecycle.Event.ON_STOP -> {
                Lifecycle.State.CREATED
            }
            Lifecycle.Event.ON_DESTROY -> {
                Lifecycle.State.DESTROYED
            }
            Lifecycle.Event.ON_ANY -> {
                throw IllegalStateException("ON_ANY must not been send by anybody")
            }
        }
}
