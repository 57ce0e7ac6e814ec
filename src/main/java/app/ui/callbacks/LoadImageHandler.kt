/*
 * Serves two unrelated three-argument callbacks, chosen by kind. Kind 0 loads a cached image into
 * a ShapeableImageView for a FollowFragment list item. Any other kind treats the three arguments
 * as strings and passes them to a CitySearchFragment as the selected city.
 */
package app.ui.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.home.CitySearchFragment
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.google.android.material.imageview.ShapeableImageView
import app.model.reaction.ClickAction

class LoadImageHandler(val fragment: BaseBindingFragment<*>, val kind: Int) : (Any, Any, Any) -> Unit {

    override fun invoke(first: Any, second: Any, third: Any) {
        when (kind) {
            0 -> {
                val view = first as View
                val clickType = third as ClickAction
                if (clickType == ClickAction.LOAD_CACHE_IMAGE && second is News && view is ShapeableImageView) {
                    ViewUtils.loadCachedImage(view, (fragment as FollowFragment).lifecycleScope, second)
                }
            }
            else -> {
                // The three strings are passed in order as admin, city and code; an argument that
                // is not a String throws ClassCastException.
                val admin = first as String
                val city = second as String
                val code = third as String
                (fragment as CitySearchFragment).onCitySelected(admin, city, code)
            }
        }
    }
}
