/*
 * Gives implementers an extension that wraps any value, including null, in an Event.
 */
package net.milabex.nowplaying.flux

import net.milabex.nowplaying.lib.Event

interface EventComponent {
    fun <T> T.toEvent(): Event<T> {
        return Event(this)
    }
}
