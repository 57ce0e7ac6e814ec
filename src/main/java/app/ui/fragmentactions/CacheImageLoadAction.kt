/*
 * Loads a cached picture for a News row into its ShapeableImageView when the click action is
 * LOAD_CACHE_IMAGE, running the load in the host fragment's lifecycleScope. kind picks the type
 * the fragment is cast to: 0 is PreferenceFragment, 1 is TopicFragment, 2 is NewsListFragment, and
 * anything else is SearchContentFragment. A host of another type makes that cast throw. Every
 * other action, target or view type is ignored.
 */
package app.ui.fragmentactions

import androidx.lifecycle.lifecycleScope
import app.util2.ViewUtils
import android.view.View
import app.model.reaction.ClickAction
import callback.ClickCallback
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.home.news.PreferenceFragment
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.google.android.material.imageview.ShapeableImageView

/**
 * Loads cached news images on LOAD_CACHE_IMAGE for the fragment selected by [kind].
 */
class CacheImageLoadAction(private val fragment: BaseBindingFragment<*>, val kind: Int) :
    ClickCallback<Any?, Any?, Any?, Any> {
    override fun invoke(
        view: Any?,
        target: Any?,
        type: Any?
    ): Any {
        // Both casts are unchecked, so a null view or type, or one of another class, throws here
        // before kind is looked at.
        val iv = view as View
        val clickType = type as ClickAction
        when (kind) {
            0 -> {
                // All three checks must pass, so a plain ImageView or a non-News target loads
                // nothing, and the fragment cast inside the call never runs.
                if (clickType == ClickAction.LOAD_CACHE_IMAGE && target is News && iv is ShapeableImageView) {
                    ViewUtils.loadCacheImage(
                        iv,
                        (fragment as PreferenceFragment).lifecycleScope,
                        target
                    )
                }
            }

            1 -> {
                if (clickType == ClickAction.LOAD_CACHE_IMAGE && target is News && iv is ShapeableImageView) {
                    ViewUtils.loadCacheImage(
                        iv,
                        (fragment as TopicFragment).lifecycleScope,
                        target
                    )
                }
            }

            2 -> {
                if (clickType == ClickAction.LOAD_CACHE_IMAGE && target is News && iv is ShapeableImageView) {
                    ViewUtils.loadCacheImage(
                        iv,
                        (fragment as NewsListFragment).lifecycleScope,
                        target
                    )
                }
            }

            else -> {
                if (clickType == ClickAction.LOAD_CACHE_IMAGE && target is News && iv is ShapeableImageView) {
                    ViewUtils.loadCacheImage(
                        iv,
                        (fragment as SearchContentFragment).lifecycleScope,
                        target
                    )
                }
            }
        }
        // Unit is returned on every path, since the callback must yield a non-null Any.
        return Unit
    }
}
