package app.callbacks

import android.view.View
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment

/** The top news page's hot searches (LazyBindingSupplier's last kind): a tapped search opens its news, else searches its words. */
class TopNewsCallback(private val fragment: TopNewsFragment, private val kind: Int) : (View, Any, ClickAction) -> Unit {
    override fun invoke(view: View, data: Any, action: ClickAction) {
        val info = data as? DailyTrendingNewsInfo ?: return
        val news = info.news
        if (news != null) fragment.openTopNewsDetail(news) else SearchActivity.start(view.context, 1, info.keywords)
    }
}
