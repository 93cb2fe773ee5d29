/*
 * Property delegate that calls viewProvider on each read and binds that view through
 * ViewBindingUtil. It keeps the last binding with the view's hash code, so repeated reads for the
 * same view reuse the binding until the provider returns a different view.
 */
package net.milabex.viewbindingutil

import android.view.View
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 同じViewならキャッシュしたViewBindingを返し、Viewが変わった場合のみbindし直す
 */
class CacheViewBindingProvider<T1, T2 : ViewBinding>(
    private val viewProvider: () -> View,
    private val clazz: Class<T2>
) : ReadOnlyProperty<T1, T2> {
    private var beforeHashCode: Int? = null
    private var beforeBinding: T2? = null

    override fun getValue(thisRef: T1, property: KProperty<*>): T2 {
        val view = viewProvider()
        val hashCode = view.hashCode()
        // Views are matched by hashCode only, not by reference. The last binding is returned
        // without calling bind again.
        return if (beforeHashCode == hashCode) beforeBinding!!
        else {
            beforeHashCode = hashCode
            ViewBindingUtil.bind(view, clazz).also {
                beforeBinding = it
            }
        }
    }
}
