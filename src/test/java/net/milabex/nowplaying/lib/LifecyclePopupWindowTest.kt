/*
 * Checks that a LifecyclePopupWindow's lifecycle follows its window. Showing it moves through
 * create, start and resume; dismissing it moves through pause, stop and destroy. Both an event
 * observer and an annotated observer see each step. A LiveData observer owned by the popup
 * receives values only while the popup is shown.
 */
package net.milabex.nowplaying.lib

import android.app.Activity
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LifecyclePopupWindowTest {
    /**
     * Koin is global and the application starts it, so it is stopped after each test for the next
     * start.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun observersFollowShowAndDismissAndLiveDataDeliversOnlyWhileShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = LifecyclePopupWindow(TextView(activity), 100, 100)
        val data = MutableLiveData<Int>()
        val delivered = mutableListOf<Int>()
        data.observe(popup) { delivered += it }
        val events = mutableListOf<String>()
        popup.lifecycle.addObserver(LifecycleEventObserver { _, event -> events += "event $event" })
        popup.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            fun onAny(owner: LifecycleOwner, event: Lifecycle.Event) {
                events += "annotated $event"
            }
        })

        // Set before showing, 0 is held and then delivered once the popup starts.
        data.value = 0
        popup.showAtLocation(activity.window.decorView, Gravity.CENTER, 0, 0)
        data.value = 1
        // update emits no lifecycle event; the expected list has none for it.
        popup.update(activity.window.decorView, 10, 10, 100, 100)
        popup.dismiss()
        data.value = 2
        // Shown again, the observers get the start sequence again; the LiveData observer, whose
        // owner was destroyed, leaves.
        popup.showAsDropDown(activity.window.decorView)
        data.value = 3

        // Each event reaches the event observer first and then the annotated one, in the order
        // they were added.
        val expected = listOf("ON_CREATE", "ON_START", "ON_RESUME", "ON_PAUSE", "ON_STOP", "ON_DESTROY", "ON_CREATE", "ON_START", "ON_RESUME")
            .flatMap { listOf("event $it", "annotated $it") }
        assertEquals(expected, events)
        assertEquals(listOf(0, 1), delivered)
    }
}
