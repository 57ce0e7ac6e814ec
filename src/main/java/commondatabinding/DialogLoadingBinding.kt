/*
 * Finds dialog_loading's tip once, when the binding is built; inflate creates the layout and then
 * wraps its root.
 */
package commondatabinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R

class DialogLoadingBinding(root: View) : InflatedBinding(root) {
    val tip: TextView = find(R.id.tip)

    companion object {
        // @JvmOverloads gives Java callers shorter inflate forms; by default there is no parent
        // and nothing is attached.
        @JvmStatic @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attach: Boolean = false) =
            DialogLoadingBinding(inflateLayout(inflater, R.layout.dialog_loading, parent, attach))
    }
}
