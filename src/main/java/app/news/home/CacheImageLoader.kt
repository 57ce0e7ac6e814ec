/*
 * Loads a cached image on click: only when the action is ClickAction.LOAD_CACHE_IMAGE, the payload
 * a News and the view a ShapeableImageView does it call ViewUtils.loadImage under the fragment's
 * lifecycleScope. Any other combination does nothing.
 */
package app.news.home

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.util2.ViewUtils
import callback.ClickCallback
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.google.android.material.imageview.ShapeableImageView
import app.model.reaction.ClickAction

class CacheImageLoader(val fragment: NorLocalFragment) :
    ClickCallback<View, Any, ClickAction, Unit> {

    override fun invoke(
        t: View,
        any: Any,
        clickAction: ClickAction,
    ) {
        if (clickAction == ClickAction.LOAD_CACHE_IMAGE && any is News && t is ShapeableImageView) {
            ViewUtils.loadImage(t, fragment.lifecycleScope, any)
        }
    }

}
