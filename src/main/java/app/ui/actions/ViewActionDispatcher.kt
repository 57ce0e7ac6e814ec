package app.ui.actions

import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.ui.me.favor.FavorNewsFragment

/**
 * Kind 7: the favourite news list's revoke pop was clicked. As for the favourite videos
 * (FragmentActionHandler 5), the pending favourite event is reported once and the list reloads.
 */
class ViewActionDispatcher(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            7 -> (target as FavorNewsFragment).run {
                NewsEvent.onNewsEvent(pendingEvent, NewsInterActiveEnum.ActionFavorites)
                pendingEvent = null
                loadJob?.cancel()
                reload()
            }
        }
    }
}
