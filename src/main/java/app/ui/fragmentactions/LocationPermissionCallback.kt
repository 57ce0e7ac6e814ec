package app.ui.fragmentactions

import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import permission.AdEventListener
import java.util.ArrayList

/**
 * The answer to the location asked from the for-you feed's location row (FeedClickHandler): once
 * granted, the row goes and the feed follows the located city ([list]: the feed as it was shown).
 */
class LocationPermissionCallback(
    private val fragment: ForyouFragment,
    private val item: NewsModel.ForyouLocationItem,
    private val list: List<NewsModel>,
) : AdEventListener {
    override fun onGranted(permissions: ArrayList<*>, allGranted: Boolean) {
        if (allGranted) fragment.updateLocationItem(item, list)
    }
}
