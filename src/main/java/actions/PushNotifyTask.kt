/*
 * Routes a callback to one of many UI, navigation, event-bus and database actions, chosen by a
 * fixed case number. Each PushNotifyTask is built with a target object and a caseId, and is then
 * called as a plain (Any?) -> Any? function with one call-time argument p. invoke switches on
 * caseId, casts target and p to the types that case expects, and acts on them: fragments,
 * activities, dialogs, view models, request objects or a database connection. Only cases 10, 20
 * and 23 return a real value (an API result, a Boolean and a list of PushConfig); every other case
 * returns Unit, so callers of those cases can ignore the result.
 */
package actions

import android.app.Activity
import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.ads2.AdManager
import api.NewsApi
import app.ads.slot.BannerSlot
import eventbus.EventBusHolder
import app.ui.callbacks.ClickHandler
import com.gallatra.android.novanews.R.color as ColorRes
import common.InsetsListener
import androidx.core.content.ContextCompat
import app.ui.binding.BannerBinding
import app.ui.binding.ForYouNewsFragmentBinding
import app.ui.binding.ListFragmentBinding
import app.ui.binding.NewsDetailBinding2
import androidx.sqlite.SQLiteConnection as DbConnection
import app.callbacks.GuideSource
import app.util.ContextUtils
import androidx.core.view.ViewCompat
import kotlinx.coroutines.launch
import app.news.detail.ContactLinkSpan
import app.news.detail.NewsNavigator
import app.model.reaction.ClickAction
import app.model.reaction.OneShotEvent
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.actions.AddMoreViewHolder
import app.db.util.CursorUtil
import app.util2.EventTracker
import app.util2.ViewUtils
import app.mycontent.detail.MyContentPostViewModel
import app.ui.EmptyStateView
import app.ui.NoNetworkView
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.core.eventbus.AddReplyEvent
import com.gallatra.android.novanews.core.eventbus.BlockUserEvent
import com.gallatra.android.novanews.core.eventbus.DelCommentEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEvent
import com.gallatra.android.novanews.core.eventbus.LikeShareEventFromEnum
import com.gallatra.android.novanews.core.eventbus.MoreNewsEvent
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.core.eventbus.RefreshEndEvent
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.model.CommentModel
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsLiveData
import com.gallatra.android.novanews.model.ParagraphModel
import com.gallatra.android.novanews.model.PushConfig
import com.gallatra.android.novanews.network.req.FollowCityReq
import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.BaseListFragment
import com.gallatra.android.novanews.ui.base.NewsListFragment
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.AddTopNewsWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.CustomReportDialogFragment
import com.gallatra.android.novanews.ui.dialog.FavorNewsDialogFragment
import com.gallatra.android.novanews.ui.dialog.HomeCalendarDialog
import com.gallatra.android.novanews.ui.dialog.LocationPermissionDialog
import com.gallatra.android.novanews.ui.dialog.ReadingActivityRuleDialog
import com.gallatra.android.novanews.ui.home.news.ForyouFragment
import com.gallatra.android.novanews.ui.home.news.LocalFragment
import com.gallatra.android.novanews.ui.home.notice.BanAppealActivity
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.login.LoginActivity
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity
import com.gallatra.android.novanews.ui.task.reading.HistoryTaskRankingListActivity
import com.gallatra.android.novanews.widget.LikeShareView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.tencent.mmkv.MMKV

/**
 * target is what each case casts and acts on, and caseId picks the case; both are fixed at
 * construction, so one instance always runs the same branch against the same object.
 */
class PushNotifyTask(
    val target: Any?,
    val caseId: Int,
) : (Any?) -> Any? {

    /**
     * p's expected type depends on caseId (View, NewsLiveData, an event, a Pair or Triple, a
     * DbConnection, and so on); a wrong type makes the cast throw ClassCastException, which is
     * caught only inside the few explicit try blocks below.
     */
    override fun invoke(p: Any?): Any? {
        when (caseId) {
            0 -> {
                // Forwards the clicked view to the holder with an empty string and the
                // CLICK_NEWS_DESK_WIDGET_TIP_MORE action.
                val v = p as View
                (target as AddMoreViewHolder).onClickListener(v, "", ClickAction.CLICK_NEWS_DESK_WIDGET_TIP_MORE)
            }

            1 -> {
                with(target as AppSettingActivity) {
                    val intent = Intent(this, LocalSettingActivity::class.java)
                    // The extra carries the enum's name string, not the enum itself, so the
                    // receiving screen must map it back by name.
                    intent.putExtra("EX_KEY_FROM", LocationSettingFragment.LocationSettingFrom.Me_Location.name)
                    startActivity(intent)
                }
            }

            2 -> {
                with(target as LocationSettingFragment) {
                    // Me_Location maps to SETTING; every other value of from, including null, maps
                    // to CITY_CHOOSE.
                    val guideSource = if (from.value == LocationSettingFragment.LocationSettingFrom.Me_Location) {
                        GuideSource.SETTING
                    } else {
                        GuideSource.CITY_CHOOSE
                    }
                    // requireActivity throws IllegalStateException if the fragment is not
                    // attached, so this case must only run while it is attached.
                    val hostActivity = requireActivity()
                    val intent = Intent(hostActivity, NewGuideCountryActivity::class.java)
                    intent.putExtra("key_start_from", guideSource)
                    if (hostActivity == null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    // Going through countryLauncher instead of startActivity lets the fragment
                    // receive the guide screen's result; the launcher must already be registered.
                    countryLauncher.launch(intent)
                }
            }

            3 -> {
                // A null NewsLiveData skips all rendering, but the refresh spinner and
                // infiniteLoading are still reset below.
                val newsLiveData = p as NewsLiveData?
                val self = target as ForyouFragment
                // hasResult is cleared before any branch runs, so it is false on every path that
                // follows, including the exception path.
                self.footerAdapter?.hasResult = false
                try {
                    if (newsLiveData != null) {
                        // Order matters here: noNetWork is checked first, so a no-network result
                        // during a normal refresh changes nothing in the list; only a load-more
                        // shows the no-network state. A refresh with an empty news list also
                        // leaves the list untouched.
                        when {
                            newsLiveData.noNetWork -> {
                                if (self.infiniteLoading) {
                                    self.showNoNetwork(newsLiveData)
                                    // finishLoadMore is called on the ForyouFragment class, not on
                                    // self.
                                    ForyouFragment.finishLoadMore()
                                }
                            }

                            self.infiniteLoading -> {
                                // While loading more, results are appended, even if news is empty,
                                // instead of replacing the list.
                                self.appendNews(newsLiveData)
                                ForyouFragment.finishLoadMore()
                            }

                            newsLiveData.news.isNotEmpty() -> {
                                self.floatActionButton?.visibility = View.GONE
                                (self.binding as ForYouNewsFragmentBinding?)?.let {
                                    it.recyclerView.visibility = View.VISIBLE
                                }
                                self.fNoNetReLoad?.visibility = View.GONE
                                // A fresh list is built and handed to setData, so a normal refresh
                                // replaces all earlier items.
                                val models = ArrayList<Any?>()
                                self.buildNewsModels(models, newsLiveData.news)
                                self.newsAdapter?.setData(models)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // errors while showing the feed are ignored
                }
                (self.binding as ForYouNewsFragmentBinding?)?.let {
                    // This runs outside the try block, so the spinner stops even when rendering
                    // threw.
                    val swipeLayout = it.swipeRefresh
                    if (swipeLayout.isRefreshing) {
                        swipeLayout.isRefreshing = false
                    }
                }
                // Reset last, after the try block, so a failed load-more does not leave the
                // fragment stuck in loading mode.
                self.infiniteLoading = false
            }

            4 -> {
                val networkChangeEvent = p as NetworkChangeEvent
                val self = target as LocalFragment
                // The pending reload is kept until an event reports the network available.
                if (self.reloadOnNetwork) {
                    if (networkChangeEvent.isAvailable) {
                        // The flag is cleared before loading so that another network-available
                        // event does not start a second reload.
                        self.reloadOnNetwork = false
                        // Starts loading with 0, the same call made for a fresh load.
                        self.loadNews(0)
                    }
                }
            }

            5 -> {
                (target as BanAppealActivity).finish()
            }

            6 -> {
                // p is a Triple whose first element must be a Boolean success flag; the whole
                // triple is passed on to removeNotices.
                val communityInposArray = p as Triple<*, *, *>
                if (communityInposArray.first as Boolean) {
                    ViewUtils.showToast(StringRes.App_Common_Action_Success)
                    val self = target as CommentNoticeFragment
                    // Runs in the fragment's lifecycleScope, so the removal is cancelled if the
                    // fragment's lifecycle is destroyed first.
                    self.lifecycleScope.launch {
                        self.removeNotices(communityInposArray)
                    }
                } else {
                    ViewUtils.showToast(StringRes.App_Common_Action_Fail)
                }
            }

            7 -> {
                val self = target as WeatherDetailActivity
                // The activity finishes before the event is posted; the post goes through
                // EventBusHolder keyed by the event's class name, and nothing is posted if get()
                // returns null.
                self.finish()
                val event = MoreNewsEvent()
                EventBusHolder.get()?.post(false, MoreNewsEvent::class.java.name, event)
            }

            8 -> {
                val self = target as TaskActivity
                self.lifecycleScope.launch {
                    // Loads in the activity's lifecycleScope, so the work stops when the activity
                    // is destroyed.
                    self.loadData()
                }
            }

            9 -> {
                // The click is logged before the signed-in check, so it is counted even when no
                // sign-in flow starts.
                EventTracker.instance.logAnalyticsEvent("Me_Login_Google_Click")
                val self = target as LoginActivity
                // The flow starts only when no Google account is signed in; otherwise this click
                // does nothing more.
                if (GoogleSignIn.getLastSignedInAccount(self) == null) {
                    self.showLoading()
                    self.signInLauncher?.launch(self.googleSignInClient?.signInIntent)
                }
            }

            10 -> {
                // Here the roles are reversed: target is the FollowCityReq and p is the NewsApi,
                // and the case returns whatever followCity returns.
                return (target as FollowCityReq).let { requestData ->
                    (p as NewsApi).followCity(requestData)
                }
            }

            11 -> {
                (target as SafetyReportActivity).finish()
            }

            12 -> {
                // Logs the click, then opens the history ranking screen with 0L under
                // ex_key_def_open_activity_id.
                EventTracker.instance.logAnalyticsEvent("EventList_History_Click")
                val self = target as CurrentTaskRankingListActivity
                Intent(self, HistoryTaskRankingListActivity::class.java).apply {
                    if (self == null) {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    putExtra("ex_key_def_open_activity_id", 0L)
                    self.startActivity(this)
                }
            }

            13 -> {
                // A null Pair or a null second element both lead to the loading-failed toast; a
                // non-News second element throws ClassCastException.
                val it = p as Pair<*, *>?
                val newsArticle = it?.second as News?
                if (newsArticle == null) {
                    ViewUtils.showToast(StringRes.App_Content_loadingfailed)
                } else {
                    val self = target as MyContentLikeNorFragment
                    val updatePostNewsFragment =
                        if ((self.userId.value as Number).toLong() == 0L) "MyContent" else "UserProfile"
                    NewsNavigator.openNewsDetail(self.requireActivity(), newsArticle, updatePostNewsFragment)
                }
            }

            14 -> {
                val self = target as MyContentPostViewModel
                // postValue lets this run off the main thread; observers receive false and null
                // later, on the main thread.
                self.loadingLiveData.postValue(false)
                self.newsLiveData.postValue(null)
            }

            15 -> {
                // Copies a loaded page of comments into the article's last paragraph item and
                // redraws only that row.
                val response = p as PageResponse<com.gallatra.android.novanews.network.rsp.comment.Comment>
                val self = target as BaseNewsContentFragment<*>

                self.recyclerView?.let { newsRecyclerView ->
                    self.contentAdapter?.let { adapter ->

                        val items = adapter.currentList.toMutableList()
                        // indexOfFirst returns -1 when the adapter has no NewsLastParagraph yet,
                        // and then nothing is updated.
                        val position = items.indexOfFirst { it is ParagraphModel.NewsLastParagraph }

                        if (position != -1) {
                            try {
                                val item = items[position]
                                // 更新评论列表
                                if (item is ParagraphModel.NewsLastParagraph) {
                                    item.comments.clear()
                                    // A null page list leaves the comments empty, while total
                                    // still takes response.count.
                                    response.list?.let { item.comments.addAll(it) }
                                    item.total = response.count
                                }
                                // An explicit notifyItemChanged is needed because the change was
                                // made inside an existing item, not by submitting a new list.
                                adapter.notifyItemChanged(position)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message
                            }
                        }

                    }
                }
            }

            16 -> {
                val news = p as OneShotEvent<*>?
                val self = target as NewsDetailActivity
                // Marks the load as finished whether or not the news arrived.
                self.dataLoaded = true
                self.progressController?.let { controller ->
                    val handler = controller.handler
                    // The pending progress callback is removed before the bar is set to 100, so it
                    // cannot move the bar again; a follow-up runnable then runs after 300 ms.
                    handler.removeCallbacks(controller.progressRunnable)
                    controller.progressBar.setProgress(100)
                    handler.postDelayed(com.amazon.device.ads.h_2(controller, 6), 300L)
                }
                self.loadingView?.visibility = View.GONE

                // Only the wrapped value is checked here, without consuming it; a missing event or
                // missing news shows the error layout and returns early.
                if (news == null || news.news == null) {
                    (self.binding as NewsDetailBinding2).loadBar.visibility = View.GONE
                    // The first failure inflates the error stub; later failures just make the
                    // existing error layout visible again.
                    if (self.errorBinding == null) {
                        (self.binding as NewsDetailBinding2).errorStub.inflate()
                    } else {
                        self.errorBinding?.errorLayout?.visibility = View.VISIBLE
                    }

                    val contact = self.getString(StringRes.App_MediaSource_Contact)
                    val text = self.getString(StringRes.App_Web_Feedback, contact)
                    val spannableString = SpannableString(text)
                    // start and end mark the contact text inside the formatted message; for
                    // example, contact at index 20 with length 7 gives the range 20..27. This
                    // requires the formatted text to contain the contact string.
                    val start = text.indexOf(contact)
                    val end = start + contact.length

                    // ContactLinkSpan makes the contact range tappable, with the activity passed
                    // in as its context.
                    val inpageClickableSpan2 = ContactLinkSpan(self)

                    // Both spans are attached only when errorBinding is set; otherwise the
                    // feedback text keeps its old content.
                    self.errorBinding?.apply {
                        spannableString.setSpan(
                            inpageClickableSpan2,
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // The same range is colored with c5, so the tappable part stands out.
                        spannableString.setSpan(
                            ForegroundColorSpan(feedbackText.context.getColor(ColorRes.c5)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        feedbackText.text = spannableString
                        // ClickableSpan only receives taps when the TextView uses
                        // LinkMovementMethod.
                        feedbackText.movementMethod =
                            LinkMovementMethod.getInstance()
                    }
                    // Returns early so that none of the rendering steps below run for a failed
                    // load.
                    return Unit
                }

                // 移除进度条
                (self.binding as NewsDetailBinding2).loadBar.visibility = View.GONE

                // The event is consumed here, and the rest of the rendering runs only when
                // consume() yields a News.
                val newsBean = news.consume() as News?
                if (newsBean != null) {
                    self.currentNews = newsBean
                    self.currentId = newsBean.id

                    if (newsBean.isHistoryNews) {
                        try {
                            // Viewing history news stores the current time under
                            // key_last_tip_history_news_time; a storage failure is swallowed and
                            // rendering continues.
                            MMKV.defaultMMKV().encode("key_last_tip_history_news_time", System.currentTimeMillis())
                        } catch (e: Exception) {
                            e.toString()
                        }
                    }

                    // The banner loads only when ads are not skipped, no banner has loaded yet on
                    // this activity, and the article link has no YouTube URL; once bannerLoaded is
                    // true, this branch is skipped.
                    val isVisble =
                        !(AdManager.shouldSkipAds() || self.bannerLoaded || newsBean.linkUrlContainYoutube())
                    if (isVisble) {
                        // positionId must be set before loadAd, so that the request for history
                        // news uses Banner_HistoryToday.
                        if (newsBean.isHistoryNews) {
                            (self.binding as NewsDetailBinding2).bannerAd.positionId = "Banner_HistoryToday"
                        }

                        (self.binding as NewsDetailBinding2).bannerAd.loadAd(slot = BannerSlot.BANNER_NEWS_RECEIVE)
                        self.bannerLoaded = true
                    }
                    // currentNews and currentId are set above, before rendering starts.
                    self.renderNews()
                    self.renderNewsExtras()

                    // The read count and read flag change only on the local model after rendering.
                    newsBean.readCount += 1
                    newsBean.isRead = 1

                    // pushAction 3 opens comments and 5 opens sharing, both through simulated
                    // clicks; 4 loads the like/share state and sends a like-share event marked as
                    // coming from a push. Any other value does nothing.
                    when (self.pushAction) {
                        3 -> (self.binding as NewsDetailBinding2).likeShareBar.actionBinding?.commentView?.performClick()
                        4 -> {
                            self
                                .newsViewModel
                                .loadLikeShareState(self.currentNews?.newsId, self.currentNews?.objType, self.source)
                            LikeShareView.sendLikeShareEvent(self.currentNews, LikeShareEventFromEnum.FROM_PUSH, true)
                        }
                        5 -> (self.binding as NewsDetailBinding2).likeShareBar.actionBinding?.shareView?.performClick()
                    }
                    // The shared push-open time is reset once a detail page has rendered.
                    NewsApplication.pushOpenTime = 0L
                    self.updateReadState()
                    self.setupBottomBar()

                    val root = (self.binding as NewsDetailBinding2).root
                    // Window insets for the root are handled by InsetsListener from this point on.
                    ViewCompat.setOnApplyWindowInsetsListener(root, InsetsListener(root, self, 1))
                }
            }

            17 -> {
                // p is the list of loaded items; null is treated like a network failure in the
                // else branch below.
                val models = p as List<Any?>?

                val self = target as BaseListFragment<*>
                (self.binding as ListFragmentBinding?)?.let { binding ->
                    binding.swipeRefresh.apply {
                        // isRefreshing is captured before the spinner is cleared, so
                        // RefreshEndEvent is only posted when a refresh was actually running and
                        // the fragment asks for the notice.
                        val isRefreshing = this.isRefreshing
                        setRefreshing(false)

                        // 通知刷新完成
                        if (isRefreshing && self.shouldNotifyRefreshEnd()) {
                            val event = RefreshEndEvent()
                            EventBusHolder.get()
                                ?.post(
                                    false,
                                    RefreshEndEvent::class.java.name,
                                    event
                                )
                        }
                    }
                    // Content is shown only when the network is up and models is not null; any
                    // other combination falls through to the no-network handling.
                    if (app.util2.NetworkUtil.isNetworkAvailable(self.requireContext()) && models != null) {
                        // An empty result shows the empty state and hides both the list and the
                        // no-network view.
                        if (models.isEmpty()) {
                            (self.binding as ListFragmentBinding?)?.let { current ->
                                if (self.emptyView == null) {
                                    self.context?.let {
                                        val emptyView = EmptyStateView(it)
                                        emptyView.setBackgroundColor(
                                            ContextCompat.getColor(emptyView.context, ColorRes.pageBackground)
                                        )
                                        emptyView.attachTo((self.binding as ListFragmentBinding?)?.root)
                                        self.emptyView = emptyView
                                    }
                                }
                                current.list.visibility = View.GONE
                                self.emptyView?.showEmpty(self.emptyTextRes(), self.emptyImageRes(), 0)
                                self.noNetworkView?.visibility = View.GONE
                                self.emptyView?.visibility = View.VISIBLE
                            }

                        } else {
                            (self.binding as ListFragmentBinding?)?.let { current ->
                                self.noNetworkView?.visibility = View.GONE
                                // Hides both overlays before the list is shown again.
                                self.emptyView?.visibility = View.GONE

                                current.list.visibility = View.VISIBLE
                            }
                            // 刷新adapter
                            self.setListData(models)
                        }
                    } else {
                        // When the list already shows rows, they stay visible and only a toast
                        // appears; the full no-network screen is used only when the list is empty.
                        if (binding.list.childCount != 0) {
                            ViewUtils.showToast(StringRes.App_No_NetWork)
                        } else {
                            // The NoNetworkView is created once, and the list is hidden only at
                            // that moment; on later calls the list keeps its current visibility.
                            if (self.noNetworkView == null) {
                                val noNetworkView = NoNetworkView(self.requireContext())
                                self.noNetworkView = noNetworkView
                                noNetworkView.attachTo((self.binding as ListFragmentBinding?)?.root)
                                (self.binding as ListFragmentBinding?)?.let {
                                    it.list.visibility = View.GONE
                                }
                            }

                            // The retry listener is set again on each pass, with ClickHandler case
                            // 3 bound to this fragment.
                            self.noNetworkView?.setOnRetryClickListener(ClickHandler(self, 3))
                            self.emptyView?.visibility = View.GONE
                            self.noNetworkView?.visibility = View.VISIBLE
                        }
                    }
                }
            }

            18 -> {
                val event = p as LikeShareEvent
                val self = target as NewsListFragment
                // viewLifecycleOwner throws IllegalStateException when the fragment has no view,
                // and the launched work is cancelled when the view is destroyed.
                self.viewLifecycleOwner.lifecycleScope.launch {
                    self.updateLikeShare(event)
                }
            }

            19 -> {
                val event = p as AddReplyEvent
                val self = target as RepliesListActivity
                with(self.repliesAdapter) {
                    // The new reply goes in at index 1, so the item at index 0 stays first; the
                    // list must already hold at least one item, or add throws
                    // IndexOutOfBoundsException.
                    items.add(1, CommentModel.CommentSecondary(event.replyInfo))
                    // notifyDataSetChanged rebinds every row, not just the inserted one.
                    notifyDataSetChanged()
                }
            }

            20 -> {
                // A predicate over comments: true only for a secondary comment whose userId
                // matches the blocked user; a null comment gives false.
                return (p as CommentModel?).let {
                    it is CommentModel.CommentSecondary && it.comment.userId == (target as BlockUserEvent).userId
                }
            }

            21 -> {
                val context = (target as BannerBinding).bannerView.context
                // The activity is found through the banner view's context; when it is missing or
                // not a FragmentActivity, nothing is logged and no dialog is shown.
                val activity: Activity? = ContextUtils.findActivity(context)
                if (activity != null && activity is FragmentActivity) {
                    EventTracker.instance.logEventWithTwoParams("Event_RuleIcon_Click", "From", "EventBanner")
                    val dialog = ReadingActivityRuleDialog()
                    dialog.showDialog(activity.supportFragmentManager)
                }
            }

            22 -> {
                val event = p as DelCommentEvent
                val self = target as SearchContentFragment
                self.viewLifecycleOwner.lifecycleScope.launch {
                    self.onCommentDeleted(event)
                }
            }

            23 -> {
                // Loads every push_config row for one push type: target is the type string and p
                // is an open connection.
                val pushType = target as String
                val connection = p as DbConnection
                val statement = connection.prepare("SELECT * from push_config where push_type = ?")

                try {
                    // Bind indexes start at 1, so the single placeholder is index 1.
                    statement.bindText(1, pushType)
                    // Column indexes are looked up by name once, before stepping;
                    // getColumnIndexOrThrow throws for a missing column, and the finally block
                    // still closes the statement.
                    val pushTypeIndex = CursorUtil.getColumnIndexOrThrow(statement, "push_type")
                    val pullFreqIndex = CursorUtil.getColumnIndexOrThrow(statement, "pull_freq")
                    val startTimeIndex = CursorUtil.getColumnIndexOrThrow(statement, "start_time")
                    val endTimeIndex = CursorUtil.getColumnIndexOrThrow(statement, "end_time")
                    val preLoadAdIndex = CursorUtil.getColumnIndexOrThrow(statement, "pre_load_ad")
                    val isHangIndex = CursorUtil.getColumnIndexOrThrow(statement, "is_hang")
                    val screenStatusIndex = CursorUtil.getColumnIndexOrThrow(statement, "screen_status")
                    val lightScreenIndex = CursorUtil.getColumnIndexOrThrow(statement, "light_screen")
                    val needSoundIndex = CursorUtil.getColumnIndexOrThrow(statement, "need_sound")
                    val needVibrateIndex = CursorUtil.getColumnIndexOrThrow(statement, "need_vibrate")
                    val maskReturnKeyIndex = CursorUtil.getColumnIndexOrThrow(statement, "mask_return_key")
                    val closePopWindowIndex = CursorUtil.getColumnIndexOrThrow(statement, "close_pop_window")
                    val useAcIndex = CursorUtil.getColumnIndexOrThrow(statement, "use_ac")
                    val firstDayEffectIndex = CursorUtil.getColumnIndexOrThrow(statement, "first_day_effect")
                    val showDetailIndex = CursorUtil.getColumnIndexOrThrow(statement, "show_detail")
                    val showExpireIndex = CursorUtil.getColumnIndexOrThrow(statement, "show_expire")
                    val updateTimeIndex = CursorUtil.getColumnIndexOrThrow(statement, "update_time")
                    val langscapeDisplayIndex = CursorUtil.getColumnIndexOrThrow(statement, "langscape_display")
                    val receptionDisplayIndex = CursorUtil.getColumnIndexOrThrow(statement, "reception_display")
                    val maxFlagIndex = CursorUtil.getColumnIndexOrThrow(statement, "max_flag")
                    val allowCleanIndex = CursorUtil.getColumnIndexOrThrow(statement, "allow_clean")
                    val closePopWindowByUnlockIndex =
                        CursorUtil.getColumnIndexOrThrow(statement, "close_pop_window_by_unlock")
                    val isMuteIndex = CursorUtil.getColumnIndexOrThrow(statement, "is_mute")
                    val noticeCountIndex = CursorUtil.getColumnIndexOrThrow(statement, "notice_count")
                    val noticeExpireIndex = CursorUtil.getColumnIndexOrThrow(statement, "notice_expire")
                    val sysFlagIndex = CursorUtil.getColumnIndexOrThrow(statement, "sys_flag")
                    val memTypeIndex = CursorUtil.getColumnIndexOrThrow(statement, "mem_type")
                    val idIndex = CursorUtil.getColumnIndexOrThrow(statement, "id")
                    val configs = ArrayList<PushConfig>()

                    // step() returns false after the last row, so a push type with no rows returns
                    // an empty list.
                    while (statement.step()) {
                        // Most columns are read as Long and narrowed with toInt, which keeps only
                        // the low 32 bits; for example 4294967297 becomes 1. updateTime is
                        // narrowed this way, while startTime and endTime stay Long.
                        val config = PushConfig(
                            pushType = statement.getText(pushTypeIndex),
                            pullFrequency = statement.getLong(pullFreqIndex).toInt(),
                            startTime = statement.getLong(startTimeIndex),
                            endTime = statement.getLong(endTimeIndex),
                            preLoadAds = statement.getLong(preLoadAdIndex).toInt(),
                            isHang = statement.getLong(isHangIndex).toInt(),
                            screenStatus = statement.getLong(screenStatusIndex).toInt(),
                            lightScreen = statement.getLong(lightScreenIndex).toInt(),
                            needSound = statement.getLong(needSoundIndex).toInt(),
                            needVibrate = statement.getLong(needVibrateIndex).toInt(),
                            maskReturnKey = statement.getLong(maskReturnKeyIndex).toInt(),
                            closePopWindow = statement.getLong(closePopWindowIndex).toInt(),
                            useAc = statement.getLong(useAcIndex).toInt(),
                            firstDayShow = statement.getLong(firstDayEffectIndex).toInt(),
                            showDetail = statement.getLong(showDetailIndex).toInt(),
                            showExpire = statement.getLong(showExpireIndex).toInt(),
                            updateTime = statement.getLong(updateTimeIndex).toInt(),
                            langscapeDisplay = statement.getLong(langscapeDisplayIndex).toInt(),
                            receptionDisplay = statement.getLong(receptionDisplayIndex).toInt(),
                            maxFlag = statement.getLong(maxFlagIndex).toInt(),
                            allowClean = statement.getLong(allowCleanIndex).toInt(),
                            closePopWindowByUnlock = statement.getLong(closePopWindowByUnlockIndex).toInt(),
                            isMute = statement.getLong(isMuteIndex).toInt(),
                            noticeCount = statement.getLong(noticeCountIndex).toInt(),
                            noticeExpire = statement.getLong(noticeExpireIndex).toInt(),
                            sysFlag = statement.getLong(sysFlagIndex).toInt(),
                            memType = statement.getLong(memTypeIndex).toInt(),
                        )
                        // id is not a constructor parameter, so it is set after the config is
                        // built.
                        config.id = statement.getLong(idIndex)
                        configs.add(config)
                    }

                    return configs
                } finally {
                    // Closes the statement both after the return and when a read throws.
                    statement.close()
                }
            }

            24 -> {
                (target as AddTopNewsWidgetTipDialog).dismissAllowingStateLoss()
            }

            25 -> {
                // The close click is logged with the dialog's from value as the From parameter.
                EventTracker.instance.logEventWithTwoParams("NoAD_Close_Click", "From", (target as BlockAdsDialogFragment).from)
                // A read failure counts as false, so the hint event is still posted.
                val noNeedFirst = try { MMKV.defaultMMKV().decodeBool("mmkv_key_reward_block_ad_no_need_first", false) } catch (e: Exception) { e.toString(); false }
                if (!noNeedFirst) {
                    val event = RewardBlockHintPopEvent((target as BlockAdsDialogFragment).from)
                    // When the hint is meant for the main screen, MainActivity's popController is
                    // set so it cannot show, but only if the host activity is MainActivity.
                    if (event.showAtMain()) {
                        val activity = (target as BlockAdsDialogFragment).activity
                        if (activity != null && activity is MainActivity) { activity.popController.canShow = false }
                    }
                    // The event is posted sticky, so a subscriber that registers later still
                    // receives it.
                    EventBusHolder.get()?.postSticky(false, RewardBlockHintPopEvent::class.java.name, event)
                }
                (target as BlockAdsDialogFragment).dismissAllowingStateLoss()
            }

            26 -> {
                val self = target as CustomReportDialogFragment
                // "ai" is compared first, so a null from takes the else branch instead of
                // throwing.
                if ("ai" == self.from) {
                    EventTracker.instance.logAnalyticsEvent("AI_Summary_Report_Custom_Cancel_Click")
                } else {
                    EventTracker.instance.logEventWithTwoParams("Sum_NoneInterested_OthersInputDialog_Cancel_Click", "From", self.from)
                }
                // A failure to hide the keyboard is only printed, and the dialog is still
                // dismissed below.
                runCatching {
                    self.hideKeyboard()
                }.onFailure {
                    it.printStackTrace()
                    it.message
                }
                (target as CustomReportDialogFragment).dismissAllowingStateLoss()
            }

            27 -> {
                (target as FavorNewsDialogFragment).dismissAllowingStateLoss()
            }

            28 -> {
                (target as HomeCalendarDialog).dismissAllowingStateLoss()
            }

            else -> {
                // Any caseId outside 0–28 lands here, treating p as the clicked View for
                // LocationPermissionDialog.
                val v = p as View
                (target as LocationPermissionDialog).onButtonClick(v)
            }
        }
        // Cases that produce no value all end here and return Unit.
        return Unit
    }
}
