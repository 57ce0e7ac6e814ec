package app.ui.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import com.gallatra.android.novanews.R
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Each binding inflates its layout and finds every view it needs, of the type it casts to; a
 * layout that drifts from its binding makes inflate throw.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_NoActionBar)
    )

    @Test
    fun bindingsInflateTheirLayouts() {
        val hint = CommentNoMoreHintBinding.inflate(inflater, null)
        assertSame(hint.rootView, hint.lineView.parent)

        val feed = ForYouNewsFragmentBinding.inflate(inflater)
        assertSame(feed.swipeRefresh, feed.recyclerView.parent)

        val search = SearchListFragmentBinding.inflate(inflater)
        assertSame(search.swipeRefresh, search.recyclerView.parent)

        val lottery = LotteryItemBinding.inflate(inflater, null)
        assertSame(lottery.typeHeader, lottery.lotteryType.parent)

        RecommendNewsDialogBinding.inflate(inflater)

        val normal = NewsItemNormalBinding.inflate(inflater, null)
        assertSame(normal.imageContainer, normal.newsImage.parent)

        val pop = NewsCardBinding3.inflate(inflater)
        assertSame(pop.secondCard, pop.contentLayout.parent)

        val shorts = ShortsBinding.inflate(inflater)
        assertSame(shorts.actionCollection, shorts.tvCollectionCount.parent)

        databinding.ActivityNoticeSettingBinding.inflate(inflater).menuPushLikeContentNotice.switch
    }
}
