package app.ui.feedbinding

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import api.NewsApi
import app.ui.NoNetworkView
import app.ui.binding.NewsBinding
import app.ui.binding.NorLocalBinding
import app.ui.binding.TopicBinding
import com.gallatra.android.novanews.network.req.CommonNewsIdReq

/*
 * What the merged result handlers of app.ui.callbacks (CallbackDispatcher, CallbackDispatcher2,
 * ActionDispatcher2) read off the screens as the screens now hold it: the feed pages keep their
 * binding as a ViewBinding (PreferenceFragment's NorLocalBinding, TopicFragment's TopicBinding,
 * NorDailyFragment's NewsBinding). The handlers import these.
 */

val ViewBinding.list: RecyclerView
    get() = when (this) {
        is TopicBinding -> rvTopicNews
        is NewsBinding -> list
        is app.ui.binding.FavorNewsBinding -> recyclerView // FavorNewsFragment's (CallbackDispatcher 11)
        else -> (this as NorLocalBinding).list
    }

val ViewBinding.swipeRefresh: SwipeRefreshLayout
    get() = when (this) {
        is TopicBinding -> swipeRefresh
        is NewsBinding -> swipeRefresh
        else -> (this as NorLocalBinding).swipeRefresh
    }

val ViewBinding.refreshLayout: SwipeRefreshLayout get() = swipeRefresh

/** Where a feed page's empty and offline views go: its root, or the day feed's container. */
val ViewBinding.loadMoreLayout: ViewGroup get() = root as ViewGroup

val ViewBinding.container: FrameLayout get() = (this as NewsBinding).fly

/** SearchContentFragment holds its offline view as a View (it is back before NoNetworkView): ActionDispatcher2 28 sets its retry. */
fun View.setOnRetryClickListener(listener: View.OnClickListener?) = (this as NoNetworkView).setOnRetryClickListener(listener)

/** CallbackDispatcher2 18's request: whether the news is in the reader's favourites, asked after it was collected for a joyful reaction. */
fun NewsApi.postNewsId(req: CommonNewsIdReq) = checkNewsCollection(req)
