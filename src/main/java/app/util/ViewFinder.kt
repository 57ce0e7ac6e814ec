package app.util

import android.view.View
import android.view.ViewGroup

/**
 * Finds a view of a binding by its id among the descendants of the binding's root, the way
 * generated view bindings do. The other names are the spellings that callers use.
 */
object ViewFinder {

    @JvmStatic
    fun findChildViewById(id: Int, rootView: View?): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            rootView.getChildAt(i).findViewById<View>(id)?.let { return it }
        }
        return null
    }

    /** The same lookup, typed by the caller, as `findChildViewById<TextView>(id, view)`. */
    @JvmName("findTypedChildViewById")
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findChildViewById(id: Int, rootView: View?): T? = findChildViewById(id, rootView) as T?

    @JvmStatic
    fun find(id: Int, rootView: View?): View? = findChildViewById(id, rootView)

    @JvmStatic
    fun findChildView(id: Int, rootView: View?): View? = findChildViewById(id, rootView)

    @JvmStatic
    fun findChild(id: Int, rootView: View?): View? = findChildViewById(id, rootView)

    /** Typed by the caller's cast or by the type it is assigned to. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(id: Int, rootView: View?): T? = findChildViewById(id, rootView) as T?

    @JvmStatic
    fun findById(id: Int, rootView: View?): View? = findChildViewById(id, rootView)
}
