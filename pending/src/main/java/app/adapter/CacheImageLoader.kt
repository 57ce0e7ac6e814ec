package app.adapter

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import callback.ClickCallback
import app.model.reaction.ClickAction
import app.ui.binding.RecommendHolder
import app.util.ContextUtils
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.google.android.material.imageview.ShapeableImageView

/**
 * Loads the cached image of a news item into its image view.
 *
 * @property host RecommendHolder
 */
class CacheImageLoader(val host: RecommendHolder) : ClickCallback<View, Any, ClickAction, Unit> {
    /**
     * Acts only on `LOAD_CACHE_IMAGE` with a `News` item and a `ShapeableImageView`. Every other
     * combination is ignored.
     */
    override fun invoke(view: View, item: Any, type: ClickAction) {
        when (type) {
            ClickAction.LOAD_CACHE_IMAGE -> {
                if (item is News) {
                    if (view is ShapeableImageView) {
                        // Nothing loads unless the card's context resolves to a
                        // `FragmentActivity`. Its `lifecycleScope` ties the load to that activity,
                        // so it is cancelled when the activity is destroyed.
                        ContextUtils.findActivity(host.card.context)
                            ?.takeIf { it is FragmentActivity }
                            ?.let {
                                val context = it as LifecycleOwner
                                ViewUtils.loadNewsImage(
                                    view,
                                    context.lifecycleScope,
                                    item
                                )
                            }
                        
                    }
                }
            }

            else -> {}
        }
    }
}

/** The row's card: the root of its binding. */
private val RecommendHolder.card: View get() = root
