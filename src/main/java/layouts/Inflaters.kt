package layouts

import android.view.LayoutInflater
import android.view.ViewGroup

/** The inflater of a list's rows: the parent's context's. */
object Inflaters {
    @JvmStatic
    fun from(parent: ViewGroup, name: String): LayoutInflater = LayoutInflater.from(parent.context)

    @JvmStatic
    fun inflaterOf(parent: ViewGroup, name: String): LayoutInflater = from(parent, name)
}
