package com.gallatra.android.novanews.ui.news.detail

import app.model.reaction.DialogQueueActivity
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.PopupWindow
import androidx.activity.viewModels
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.repository.db.DbNewsRepository
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import com.gallatra.android.novanews.network.req.CommonNewsIdReq
import com.gallatra.android.novanews.network.rsp.FavorNewsStatusResp
import kotlinx.coroutines.launch
import actions.PushNotifyTask
import app.news.detail.NewsByIdLoader
import app.news.detail.NewsDetailLambda
import app.news.detail.NewsDetailViewModel
import app.news.detail.NewsNavigator
import java.lang.ref.WeakReference
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import app.popup.CommonToolbarPop
import app.util2.ViewUtils
import app.ui.binding.LoadFailBinding
import app.ui.binding.NewsDetailBinding2
import app.ui.listeners.ActionHandler
import app.ui.callbacks.CallbackDispatcher2
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.HintRewardWithoutAdPop
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * The news detail page: loads the news given by its extras from the backend and shows it in a
 * content fragment, native rows (title, paragraphs, images) or the news' web page. It has its own
 * top bar (back and the more menu), so no shared toolbar.
 */
class NewsDetailActivity : DialogQueueActivity<NewsDetailBinding2>() {

    val newsViewModel: NewsDetailViewModel by viewModels()

    /** The news shown, also read as currentNews, newsItem and newsDetail by its handlers. */
    var news: News? = null
    var currentNews: News?
        get() = news
        set(value) { news = value }
    val newsItem get() = news
    val newsDetail get() = news
    val currentNewsId get() = news?.newsId ?: newsId
    val detailViewModel get() = newsViewModel
    var currentId = 0L
    var newsId = 0L
    var from = ""
    var source = ""
    var channel = ""
    var dataLoaded = false
    var errorBinding: LoadFailBinding? = null

    /** The content shown: native rows, or the news' web page. */
    var currentFragment: BaseNewsContentFragment<*>? = null

    /** Whether the shown news is in the reader's favourites, as the backend last answered. */
    var favorState = false
    var isChecked = false
    var bannerLoaded = false
    var pendingRestore = false
    var loadingView: View? = null
    var moreMenuPopup: PopupWindow? = null
    var menuPop: CommonToolbarPop? = null

    /** What a push asked the page to do once the news is in: 3 opens the comments, 4 the like state, 5 sharing. */
    var pushAction = 0

    /** True after the reader followed or unfollowed from the page; the detail tags compare their follow states then. */
    val followLiveData = MutableLiveData<Boolean>()

    /** Steps the load bar while the news loads; the loaded news stops it (PushNotifyTask 16). */
    var progressController: ProgressController? = null

    class ProgressController(val progressBar: ProgressBar) {
        val handler = Handler(Looper.getMainLooper())
        val progressRunnable: Runnable = object : Runnable {
            override fun run() {
                if (progressBar.progress >= 90) return
                progressBar.progress += 10
                handler.postDelayed(this, 200L)
            }
        }
    }

    fun binding(): ViewBinding = binding

    fun requireBinding() = binding

    fun isFavored() = favorState

    /** The menu's favourite state, as the more menu shows it. */
    fun getMenuState(): Boolean = favorState

    /** The favourite star and the comment count under the page, from the news shown. */
    fun refreshReactionViews() {
        binding.ivStar.setImageResource(if (favorState) R.drawable.ic_star_on else R.drawable.ic_star_off)
        updateCommentView()
    }

    fun updateCommentView() {
        val count = news?.showCommentCount ?: 0
        binding.tvCommentCount.text = if (count > 0) count.toString() else ""
    }

    /** The page drawn again after a popup over it closed. */
    fun refreshNewsDetail() {
        currentFragment?.refresh()
    }

    /** The reader's VIP state changed (RefreshPowerEvent): the page is drawn again for it. */
    suspend fun refreshPowerState() = withContext(Dispatchers.Main) { refreshNewsDetail() }

    /** A popup's status bar colour given back to the page. */
    fun restoreStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
        pendingRestore = false
    }

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = NewsDetailBinding2.inflate(layoutInflater, contentContainer)

    override fun init() {
        currentId = intent.getLongExtra(EXTRA_ID, 0L)
        newsId = intent.getLongExtra(EXTRA_NEWS_ID, 0L)
        from = intent.getStringExtra(EXTRA_FROM).orEmpty()
        source = intent.getStringExtra(EXTRA_SOURCE).orEmpty()
        channel = intent.getStringExtra(EXTRA_CHANNEL).orEmpty()
        pushAction = intent.getIntExtra(EXTRA_PUSH_ACTION, 0)
        // The stored news is shown if it is whole (CallbackDispatcher2 12), else asked for in full; the answer shows, or the failure view (PushNotifyTask 16)
        newsViewModel.newsByIdLive.observe(this) { CallbackDispatcher2(this, 12).invoke(it) }
        newsViewModel.result.observe(this) { PushNotifyTask(this, 16).invoke(it) }
        binding.errorStub.setOnInflateListener { _, view -> errorBinding = LoadFailBinding.bind(view) }
        // The backend's answer to a favourite change: 1 is in the favourites.
        newsViewModel.favorState.observe(this) { app.callbacks.ActionDispatcher2(this, 11).invoke(it); refreshReactionViews() }
        // A blocked writer's post or discussion closes (ActionCallback 17).
        EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.BlockUserEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.callbacks.ActionCallback(this, 17))
        // A comment count sent from elsewhere shows on the bar (ScreenEventHandler 22).
        EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.CommentListActivityUpdateCommentCountEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.ui.callbacks.ScreenEventHandler(this, 22))
        // A reaction, comment or share of this news sent from elsewhere shows on the bar (CallbackDispatcher 19; guessed).
        EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.LikeShareEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.dispatch.CallbackDispatcher(this, 19))
        // The reader's VIP state changed: the page is drawn again for it (UiActionHandler 17; guessed).
        EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.dispatch.UiActionHandler(this, 17))
        // A comment the reader posted on this news: the comments under its last paragraph are asked for again.
        EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.AddCommentEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false) {
            if ((it as com.gallatra.android.novanews.core.eventbus.AddCommentEvent).commentInfo.newId == news?.newsId) loadComments()
        }
        // The reward hint that a page or the start asks for shows over this page.
        EventBusHolder.getBus().observeEvent(this, RewardBlockHintPopEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, NewsDetailLambda(this, 0))
        progressController = ProgressController(binding.loadBar).also { it.handler.post(it.progressRunnable) }
        lifecycleScope.launch(Dispatchers.IO) { NewsByIdLoader(newsId, newsViewModel).load() }
        NewsNavigator.detailPages.addLast(WeakReference(this))
    }

    override fun bindViews() {
        binding.ivBack.setOnClickListener(app.cardnews.CardNewsClickListener(this, 5))
        binding.ivStar.setOnClickListener { news?.let { newsViewModel.changeFavor(it, !favorState) } }
        binding.tvComment.setOnClickListener {
            news?.let { startActivity(NewsCommentActivity.createIntent(this, it.newsId, it.objType)) }
        }
        ViewUtils.setClickListener(binding.btnMore, ActionHandler(5, this, binding))
    }

    override fun onDestroy() {
        super.onDestroy()
        NewsNavigator.detailPages.removeAll { it.get() == null || it.get() === this }
    }

    /** The news' content: its native rows, or its web page. */
    fun renderNews() {
        val news = news ?: return
        val fragment = if (news.isWebView == 1) NewsContentWebFragment() else NewsContentFragment()
        supportFragmentManager.beginTransaction().replace(R.id.web_container, fragment).commitNow()
        currentFragment = fragment
    }

    /** What the page shows beside the content: whether the news is in the favourites. */
    fun renderNewsExtras() {
        favorState = news?.isCollection() == 1
    }

    /** The news is read: so marked here and in the stored news, with when (the reading history lists the last read first, as a watched video's). */
    fun updateReadState() {
        val news = news ?: return
        news.isRead = 1
        val readTime = System.currentTimeMillis()
        lifecycleScope.launch(Dispatchers.IO) { DbNewsRepository().run { markRead(news.newsId); updateReadTime(news.newsId, readTime) } }
    }

    /** The bar under the page: the favourite star and the comment count. */
    fun setupBottomBar() = refreshReactionViews()

    /** The hint that ads can be turned off for a reward, shown under the page's menu button. */
    class RewardBlockHintJob(private val activity: NewsDetailActivity) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (activity.isFinishing || activity.isDestroyed) return
            HintRewardWithoutAdPop(activity).showPop(activity.binding.btnMore, true)
        }
    }

    companion object {
        const val EXTRA_ID = "id"
        const val EXTRA_NEWS_ID = "news_id"
        const val EXTRA_OBJ_TYPE = "obj_type"
        const val EXTRA_FROM = "from"
        const val EXTRA_SOURCE = "source"
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_POSITION = "position"
        const val EXTRA_PUSH_ACTION = "push_action"
    }

    /** What the push that opened the page asks for (CallbackDispatcher2 12): 3 its news loaded, 4 a share, 5 the comments. */
    val openAction get() = pushAction

    /** The loaded news shown (CallbackDispatcher2 12): its content (the stored news' rows) and what stands beside it, the bar, its read mark, its comments. */
    fun bindNews() {
        news?.let { newsViewModel.newsLive.value = NewsDetailViewModel.paragraphsOf(it) }
        renderNews()
        renderNewsExtras()
        checkFavor()
    }

    /** The stored news does not keep whether it is a favourite: the backend is asked, and the star follows its answer. */
    private fun checkFavor() {
        val news = news ?: return
        lifecycleScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { it.checkNewsCollection(CommonNewsIdReq(news.newsId, news.objType)) }) { rsp: FavorNewsStatusResp ->
                favorState = rsp.isFavor == 1
                refreshReactionViews()
            }
        }
    }

    fun updateTitleBar() = setupBottomBar()

    fun reportRead() = updateReadState()

    fun loadComments() = news?.let { newsViewModel.loadComments(it) }

    /** The news asked for again in full (CallbackDispatcher2 12, a news that came without its content). */
    fun loadFullNews() = newsViewModel.getNewsDetail(newsId)

    /** The shown news asked for again, its page already up (CallbackDispatcher 16). */
    class NewsDetailLoader(val news: News, val activity: NewsDetailActivity, val completion: Any?) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) = activity.newsViewModel.getNewsDetail(news.newsId, showLoading = false)
    }

    /** The guide shown over the page, if any (CallbackDispatcher2 23 hides it). */
    var guideBinding: GuideViews? = null

    /** The guide over the page closed (CallbackDispatcher2 23): it is not kept. */
    fun onGuideClosed() {
        guideBinding = null
    }

    /** The views of the guide over the page. */
    class GuideViews(val guideView: View)
}
