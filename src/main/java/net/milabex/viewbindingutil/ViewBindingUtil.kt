/*
 * Creates ViewBinding instances by reflection. Each method looks up the static bind or inflate
 * method that generated binding classes declare and invokes it with a null receiver. The reified
 * forms take the class from the type argument, and the Class-taking forms serve callers that hold
 * the class only at run time.
 */
package net.milabex.viewbindingutil

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

class ViewBindingUtil {
    companion object {
        /**
         * If the class has no public static bind(View), getMethod throws NoSuchMethodException.
         */
        inline fun <reified T : ViewBinding> bind(view: View) : T =
            T::class.java.getMethod("bind", View::class.java)
                .invoke(null, view) as T

        fun <T : ViewBinding> bind(view: View, clazz: Class<T>) : T =
            clazz
                .getMethod("bind", View::class.java)
                .invoke(null, view) as T

        inline fun <reified T : ViewBinding> inflate(inflater: LayoutInflater) : T =
            T::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, inflater) as T

        fun <T : ViewBinding> inflate(inflater: LayoutInflater, clazz: Class<T>) : T =
            clazz
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, inflater) as T

        /**
         * Boolean::class.java is the primitive boolean class, which matches the generated
         * inflate(LayoutInflater, ViewGroup, boolean) signature.
         */
        fun <T : ViewBinding> inflate(inflater: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean, clazz: Class<T>) : T =
            clazz
                .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                .invoke(null, inflater, root, attachToRoot) as T
    }
}
