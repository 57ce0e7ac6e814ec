/*
 * Wraps the FrameLayout inflated from activity_product and finds its children by id as soon as it
 * is constructed.
 */
package binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R

/** Binding for activity_product: the subscription page's container and its close button. */
class ActivityProductionBinding(private val rootView: FrameLayout) : ViewBinding {
    /**
     * The !! makes construction throw when the layout has no action_close.
     */
    val actionClose: ImageView = rootView.findViewById(R.id.action_close)!!

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflates with no parent, and the cast throws if the layout's root is not a FrameLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityProductionBinding =
            ActivityProductionBinding(inflater.inflate(R.layout.activity_product, null, false) as FrameLayout)
    }
}
