package app.callbacks

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.model.reaction.ClickAction
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.google.android.material.imageview.ShapeableImageView

/**
 * A list's row callback on a screen ([target], a LifecycleOwner; kind 0: the push history, the
 * topics manager): a news cover that failed to load is loaded from the image cache, while the screen lives.
 */
class ActivityClickListener(private val target: Any, private val kind: Int) : (View, Any, ClickAction) -> Unit {
    override fun invoke(view: View, data: Any, action: ClickAction) {
        if (action == ClickAction.LOAD_CACHE_IMAGE && data is News && view is ShapeableImageView) {
            ViewUtils.loadCachedImage(view, (target as LifecycleOwner).lifecycleScope, data)
        }
    }
}
