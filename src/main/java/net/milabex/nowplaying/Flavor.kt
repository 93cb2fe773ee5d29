/*
 * Compile-time constants give code one shared spelling for each build flavor's name.
 */
package net.milabex.nowplaying

/**
 * productFlavors の名前たち
 */
object Flavor {
    const val MINE = "mine"
    const val PRO = "pro"
    const val NORMAL = "normal"
}
