package cardnews

import android.os.Handler
import android.os.Message
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.cardnews.LoadCardNewsCoroutine
import binding.CardNewsBinding
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.home.ko.CardNewsFragment
import kotlinx.coroutines.launch

/** An ad's place among the cards. */
class CardNewsAdItemFactory(private val kind: Int) : (String) -> NewsModel {
    override fun invoke(positionId: String): NewsModel = NewsModel.AdCardItem(positionId)
}

/** The queued refreshes of the card list: one runs once no load is running (checked every 50 ms). */
class CardNewsHandlerCallback(private val fragment: CardNewsFragment) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != CardNewsFragment.REFRESH_LATEST) return false
        if (fragment.isLoading) {
            fragment.handler.removeMessages(CardNewsFragment.REFRESH_LATEST)
            fragment.handler.sendEmptyMessageDelayed(CardNewsFragment.REFRESH_LATEST, 50)
        } else if (fragment.pendingRequests.poll() != null && fragment.view != null) {
            fragment.isLoading = true
            (fragment.binding as CardNewsBinding?)?.swipeRefresh?.isRefreshing = true
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = LoadCardNewsCoroutine(fragment, true))
        }
        return true
    }
}

/** Back from the cards' detail (kind 0): the list goes to the card the reader stopped on. */
class CardNewsResultCallback(private val fragment: CardNewsFragment, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val newsId = result.data?.getLongExtra("card_news_id", -1L) ?: -1L
        if (newsId != -1L) fragment.scrollToNews(newsId)
    }
}

/** A row of the card list brought into view. */
class CardNewsScrollRunnable(private val fragment: CardNewsFragment, private val index: Int) : Runnable {
    override fun run() {
        (fragment.binding as CardNewsBinding?)?.list?.scrollToPosition(index)
    }
}

/** A shown card list is committed: the refresh has ended, and the list goes to [newsId] if one is asked for. */
class CardNewsShowCallback(private val fragment: CardNewsFragment, private val newsId: Long) : Runnable {
    override fun run() {
        CardNewsFragment.postRefreshEnd()
        if (newsId != -1L) fragment.scrollToNews(newsId)
    }
}

/** New cards are committed: as a shown list is. */
class CardNewsSubmitCallback(private val fragment: CardNewsFragment, private val newsId: Long) : Runnable {
    override fun run() = CardNewsShowCallback(fragment, newsId).run()
}
