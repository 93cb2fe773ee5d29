/*
 * Logs any value's toString at debug level and returns it unchanged, so it can sit inside a call
 * chain; a null receiver logs "null".
 */
package net.milabex.nowplaying

import android.util.Log

fun <T> T.println(): T {
    Log.d("LOG", toString())
    return this
}
