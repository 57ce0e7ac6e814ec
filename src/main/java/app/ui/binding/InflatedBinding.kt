package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Base of the dialogs' and custom views' bindings: holds the inflated root and finds the views the
 * code reads by id, failing on a missing one as generated bindings do.
 */
abstract class InflatedBinding(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    protected fun <T : View> find(id: Int): T = rootView.findViewById(id)
        ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

    companion object {
        /** Inflates [layout]; with [attach] the new view is added to [parent]. */
        @JvmStatic
        fun inflateLayout(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attach: Boolean): View =
            inflater.inflate(layout, parent, false).also { if (attach) parent?.addView(it) }
    }
}
