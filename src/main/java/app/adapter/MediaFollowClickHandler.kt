/*
 * Follow-button click handler: the holder shows false when news.followStatus is 1 and true
 * otherwise, then the view, news and showStatus go to its follow listener.
 */
package app.adapter

import android.view.View
import com.gallatra.android.novanews.model.NewsMediaV2

class MediaFollowClickHandler(
    val news: NewsMediaV2,
    val holder: DiscoveryMediaAdapter.MediaViewHolder,
    val showStatus: Boolean,
) : (View) -> Unit {
    override fun invoke(p1: View) {
        val followStatus = news.followStatus != 1
        holder.updateFollowState(followStatus)
        holder.onFollowListener.invoke(p1, news, showStatus)
    }

}
