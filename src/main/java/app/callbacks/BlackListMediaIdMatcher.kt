/*
 * Predicate matching only blacklist media items whose mediaId equals the constructor's id; every
 * other item kind returns false.
 */
package app.callbacks

import com.gallatra.android.novanews.ui.settings.BlackListActivity

class BlackListMediaIdMatcher(private val targetMediaId: Int) :
    (BlackListActivity.BlackListItem) -> Boolean {
    override operator fun invoke(item: BlackListActivity.BlackListItem): Boolean =
        item is BlackListActivity.BlackListItem.MediaItem && item.media.mediaId == targetMediaId
}
