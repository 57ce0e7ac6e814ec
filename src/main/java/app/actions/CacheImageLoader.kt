/*
 * Reacts to list item actions by loading a cached image into the item's image view, running the
 * load in the fragment's lifecycle scope.
 */
package app.actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.home.jp.EarthquakeFragment
import com.google.android.material.imageview.ShapeableImageView
import app.model.reaction.ClickAction
import analytics.DensityUtil

/** Loads a cached image into a news item's image view on request. */
class CacheImageLoader(val fragment: EarthquakeFragment) : (View, Any, ClickAction) -> Unit {

    override fun invoke(
        v: View,
        item: Any,
        click: ClickAction
    ) {
        if (click == ClickAction.LOAD_CACHE_IMAGE) {
            val news = item as? News
            val iview = v as? ShapeableImageView
            // Any other action, or an item or view of another type, is ignored without error.
            if (news != null && iview != null) {
                DensityUtil.loadCacheImage(iview, fragment.lifecycleScope, news)
            }
        }
    }
}
