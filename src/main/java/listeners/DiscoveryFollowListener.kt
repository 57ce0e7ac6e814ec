package listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.model.reaction.ClickAction
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.home.news.NorDailyFragment
import com.google.android.material.imageview.ShapeableImageView

/** A cover that failed to load (kind 1: a day's history feed) is loaded from the image cache. */
class DiscoveryFollowListener(private val target: Any, private val kind: Int) : (View, Any?, ClickAction?) -> Unit {
    override fun invoke(view: View, data: Any?, action: ClickAction?) {
        val fragment = target as NorDailyFragment
        if (action == ClickAction.LOAD_CACHE_IMAGE && data is News && view is ShapeableImageView) {
            ViewUtils.loadCachedImage(view, fragment.lifecycleScope, data)
        }
    }
}
