/*
 * Wraps a value so valueIfNotHandled yields it once and then null, while valueForce always returns
 * it.
 */
package net.milabex.nowplaying.lib

/**
 * SingleLiveEvent
 */
open class Event<out T>(private val value: T) {
  private var isFirst = true

  val valueForce: T
    get() = value

  val valueIfNotHandled: T?
    get() {
      var ret: T? = null
      if (!isFirst) {
        return ret
      } else {
        isFirst = false
        ret = value
      }
      return ret
    }

}
