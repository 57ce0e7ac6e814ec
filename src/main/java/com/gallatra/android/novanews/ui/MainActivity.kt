package com.gallatra.android.novanews.ui

import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.video.HomeVideoFragment
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.OpenMainVideoEvent
import androidx.lifecycle.Lifecycle
import app.ui.binding.ActivityMainBinding
import app.util2.DialogStack
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.home.news.ResInit
import eventbus.EventBusHolder
import app.action.ClickDispatcher
import app.callbacks.ActionCallback
import app.news.detail.NewsNavigator
import com.gallatra.android.novanews.core.eventbus.LoadDeepLink
import app.colors.mainVideoOpenCoroutine
import kotlinx.coroutines.Dispatchers

/**
 * The main screen: the tab bar at the bottom (nav_view: news, video, post, local, me) and the
 * selected tab's page above it.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), app.deeplink.SplashRoute {

    /** The main screen's own dialogs, shown one at a time. */
    val dialogStack = DialogStack()
    /** The main screen's popup queue, as the reward hint holds it back (PushNotifyTask). */
    val popController get() = dialogStack

    /** The pop-ups shown over the tab bar (a tip, the post guide); closed when the page changes. */
    var popupWindow: PopupWindow? = null
    var postPopupWindow: PopupWindow? = null

    /** The news tab's pager once it is shown; a switch to the video tab waits for it. */
    var bindVpHome: ViewBinding? = null

    /** The news and video tabs' pages once made (SwitchNavRunnable, PushVideoRunnable). */
    @JvmField var homeFragment: Fragment? = null
    @JvmField var homeVideoFragment: HomeVideoFragment? = null

    /** Set by navBadgeUpdateCoroutine: the local tab's badge stands for a location not modified from Me. */
    var showLocalBadge = false

    /** The world tab's page once it is shown (MainWorldFragment). */
    var mainWorldFragment: Fragment? = null

    /** The world tab's page under the name that the tab switches of p_2 and v_2 read. */
    val launcherIntent: Fragment? get() = mainWorldFragment

    /** Whether the tab bar is shown (a page's touches under it then belong to it). */
    val isTabVisible: Boolean get() = binding.navView.visibility == View.VISIBLE

    fun requireBinding(): ActivityMainBinding = binding

    /** While one of the main screen's own dialogs shows, a pop-up over the list lets no touch through. */
    fun isTouchBlocked(): Boolean = dialogStack.showing

    override fun onCreate(savedInstanceState: Bundle?) {
        isLaunching = true
        super.onCreate(savedInstanceState)
        isLaunched = true
        // A tapped push or notice (straight from its notification, or through NotifySplashActivity once this screen
        // exists) and the splash's link extras go through the splash's routing; what it hands back to home opens here
        if (savedInstanceState == null) app.deeplink.SplashGoMainCoroutine.route(this)
    }

    /** The news that a share link (100019) or an app link (29) named, or the reading event of an event's link (100024), opens over the main screen. */
    override fun openHome() {
        val linkNewsId = intent.extras?.get("news_id")?.toString()?.toLongOrNull()
        when (intent.getIntExtra("intent_param_from", 0)) {
            100019, 29 -> if (linkNewsId != null)
                NewsNavigator.openNewsDetail(this, intent.getLongExtra("news_auto_id", 0), linkNewsId, source = intent.getStringExtra("nor_event_from_str") ?: "Share", objType = intent.getIntExtra("obj_type", 0))
            100024 -> com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity.start(this, 0) // the running (else the latest) event
        }
    }

    /** A reply, mention or like push (11) opens the reader's notices: its replies, or its posts' for a post's comment or like. */
    override fun openFromIntent(intent: Intent, isNewsPaperPush: Boolean) {
        if (intent.getIntExtra("intent_param_from", 0) != 11) return openHome()
        val onPost = intent.getStringExtra("intent_param_event") in listOf("CommentPostContent", "LikePostContent")
        startActivity(Intent(this, com.gallatra.android.novanews.ui.me.notice.NoticeActivity::class.java)
            .putExtra("ext_open_from_push", true).putExtra("ext_open_type", if (onPost) 2 else 3))
    }

    /** The safety warning's person: a missing child (3), a person sought (1) or wanted (2); a warning with no id has no page. */
    override fun showSafetyWarning(type: Int, id: String) {
        val page = when (type) {
            3 -> com.gallatra.android.novanews.ui.home.en.ChildDetailActivity::class.java
            1, 2 -> com.gallatra.android.novanews.ui.home.en.PersonDetailActivity::class.java
            else -> return
        }
        if (id.isNotEmpty()) startActivity(Intent(this, page).putExtra("key_intent_person_id", id).putExtra("key_intent_is_miss_person_detail", type == 1))
    }

    /** No toolbar here (BaseActivity): the binding's root is the whole content. */
    override fun createBinding(contentContainer: ViewGroup?): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    override fun init() {
        EventBusHolder.getBus().observeEvent(this, SwitchNavBottomEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false) {
            switchTab((it as SwitchNavBottomEvent).index)
        }
        // A video opened from a feed's module (ClickHandler posts it sticky) opens on the video tab.
        EventBusHolder.getBus().observeEvent(this, OpenMainVideoEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, true, ClickDispatcher(this, 11))
        // A deferred link's news, once loaded, opens when the screen is resumed (DeepLinkLifecycleCoroutine)
        EventBusHolder.getBus().observeEvent(this, LoadDeepLink::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, true, ActionCallback(this, 12))
        // A new language (or a logout's) restarts the app (ActionDispatcher 7)
        EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.RestartAppCommand::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false, app.callbacks.ActionDispatcher(this, 7))
        // The day/night mode switched in the settings or a news detail's menu applies at once (DayNightRestoreTask)
        EventBusHolder.getBus().observeEvent(this, com.gallatra.android.novanews.core.eventbus.DayNightEvent::class.java.name, Lifecycle.State.CREATED, Dispatchers.Main, false) {
            kotlinx.coroutines.runBlocking { DayNightRestoreTask.restore(it as com.gallatra.android.novanews.core.eventbus.DayNightEvent) }
        }
    }

    override fun bindViews() {
        binding.navView.setOnItemSelectedListener { item ->
            val index = (0 until binding.navView.menu.size()).first { binding.navView.menu.getItem(it) == item }
            currentTab = index
            showPage(index)
            true
        }
        showPage(currentTab)
    }

    /** Shows tab [index]'s page in the page container, made once and kept while another tab shows. */
    private fun showPage(index: Int) {
        val tag = "tab_$index"
        val fm = supportFragmentManager
        val page = fm.findFragmentByTag(tag)
        fm.beginTransaction().apply {
            fm.fragments.filter { it.tag?.startsWith("tab_") == true && it !== page }.forEach { hide(it) }
            if (page != null) show(page) else add(R.id.nav_host_container, tabPage(index), tag)
        }.commitNowAllowingStateLoss()
        CURRENT_FRAGMENT = fm.findFragmentByTag(tag)!!.javaClass.name
        homeFragment = fm.findFragmentByTag("tab_0")
        homeVideoFragment = fm.findFragmentByTag("tab_1") as HomeVideoFragment?
    }

    private fun tabPage(index: Int): Fragment = when (index) {
        1 -> HomeVideoFragment()
        2 -> PostFeedFragment()
        3 -> MainLocalFragment()
        4 -> MeFragment()
        else -> NewsFragment()
    }

    override fun onResume() {
        super.onResume()
        isLaunching = false
    }

    /** Selects the tab of menu item [itemId]; its page reloads when [refresh]. */
    fun selectNavigation(itemId: Int, refresh: Boolean) {
        val index = (0 until binding.navView.menu.size()).firstOrNull { binding.navView.menu.getItem(it).itemId == itemId } ?: return
        switchTab(index, refresh)
    }

    /** The me tab's badge: the count of unread notices, none at 0. */
    fun setNoticeBadge(num: Int) = updateTabBadge(num)

    fun updateTabBadge(badge: Int) {
        val meItem = binding.navView.menu.getItem(binding.navView.menu.size() - 1).itemId
        if (badge > 0) binding.navView.getOrCreateBadge(meItem).number = badge else binding.navView.removeBadge(meItem)
    }

    /** The tab bar shows its titles in the app's language and the selected tab again. */
    fun updateTabs() {
        ResInit.naviTexts.forEachIndexed { index, text -> if (index < binding.navView.menu.size()) binding.navView.menu.getItem(index).title = text }
        binding.navView.menu.getItem(currentTab).isChecked = true
    }

    /** A video to open: the video tab opens on it (a tab not made yet takes it as it starts, HomeVideoFragment.onResume). */
    suspend fun openMainVideo(event: OpenMainVideoEvent) {
        if (homeVideoFragment != null) return mainVideoOpenCoroutine(this, event)
        videoNewsId = event.newsId
        selectNavigation(R.id.navigation_video, true)
    }

    /** Selects the tab of menu item [itemId] (VideoSelectRunnable). */
    fun selectTab(itemId: Int, refresh: Boolean) = selectNavigation(itemId, refresh)

    /** Before the app restarts (a new language): the pop-ups close, the selected tab is kept. */
    suspend fun beforeRestart() {
        popupWindow?.dismiss()
        postPopupWindow?.dismiss()
    }

    /** Selects bottom tab [index] (0 news … 4 me). */
    fun switchTab(index: Int, refresh: Boolean = false) {
        binding.navView.selectedItemId = binding.navView.menu.getItem(index).itemId
    }

    /** Tells the splash's routing which intents the main screen was asked to open for. */
    object IntentFactory {
        /** A push tap: its source rides in intent_param_from. */
        @JvmStatic
        fun isPushIntent(intent: Intent?): Boolean = intent?.hasExtra("intent_param_from") == true

        /** A notice tap: its kind rides in notice_type. */
        @JvmStatic
        fun isNoticeIntent(intent: Intent?): Boolean = intent?.hasExtra("notice_type") == true

        /** What a tapped push opens: the main screen, told the function (funType), the event and the push. */
        @JvmStatic
        fun createIntent(funType: Int, eventFun: String, fcmPush: FcmPush): Intent = buildPushIntent(funType, eventFun, fcmPush)

        @JvmStatic
        fun createPushIntent(nid: Int, newsId: Long, funType: Int, noticeType: String, eventFun: String): Intent =
            pushIntent(funType, eventFun, nid).putExtra("intent_key_notice_type", noticeType).putExtra("intent_param_news_id", newsId)
    }

    companion object {
        /** The class name of the page shown in the main screen's content area. */
        @JvmField
        var CURRENT_FRAGMENT = ""

        /** The selected bottom tab, kept across a recreation of the screen. */
        @JvmField
        var currentTab = 0

        /** True from the main screen's creation until it is first resumed. */
        @JvmField
        var isLaunching = false

        /** A pushed video that the video tab is to open on (0: none). */
        @JvmField
        var videoNewsId = 0L

        /** True once the main screen has been created in this process. */
        @JvmField
        var isLaunched = false

        private fun pushIntent(funType: Int, eventFun: String, nid: Int): Intent =
            Intent(NewsApplication.appContext, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("intent_param_from", funType).putExtra("intent_param_event", eventFun).putExtra("notification_id", nid)

        /** A tapped push: the function to open (funType), its event, the push and its extra data, under the routing's keys. */
        @JvmStatic
        fun buildPushIntent(funType: Int, eventFun: String, fcmPush: FcmPush, content: String? = null, nid: Int = 0, exData: Map<*, *>? = null): Intent =
            pushIntent(funType, eventFun, nid).putExtra("intent_key_notice_type", fcmPush.noticeType).putExtra("intent_key_push_id", fcmPush.pushId)
                .putExtra("intent_param_news_id", fcmPush.newsId.toLongOrNull() ?: 0L).putExtra("jump_page", fcmPush.jumpPape).putExtra("content", content)
                .putExtra("ex_data", exData?.let { HashMap(it.entries.associate { e -> e.key.toString() to e.value?.toString() }) })

        /** A tapped notice push of one kind: the crime map's report (22, its one caller) opens as source 30, the safety map. */
        @JvmStatic
        fun buildNoticeIntent(eventFun: String, pushId: String, noticeType: String): Intent =
            pushIntent(30, eventFun, 0).putExtra("intent_key_notice_type", noticeType).putExtra("intent_key_push_id", pushId)

        /** A tapped push of one news item: the history of the day's (24, its one caller). */
        @JvmStatic
        fun buildNewsIntent(news: News, eventFun: String): Intent = buildSourceIntent(0, 24, news, 0, 0, eventFun)

        /** A tapped news push from a source (pageSource, the routing's source) opening a function (funcCode, its push action). */
        @JvmStatic
        fun buildSourceIntent(nid: Int, pageSource: Int, news: News?, pageType: Int, funcCode: Int, eventFun: String): Intent =
            pushIntent(pageSource, eventFun, nid).putExtra("intent_key_push_action", funcCode).putExtra("page_type", pageType)
                .putExtra("intent_key_notice_type", news?.noticeType.orEmpty()).putExtra("intent_key_push_id", news?.pushId.orEmpty())
                .putExtra("intent_param_news_id", news?.newsId ?: 0L).putExtra("intent_param_news", news?.id ?: 0L)
                .putExtra("intent_param_news_obj_type", news?.objType ?: 0).putExtra("jump_page", news?.jumpPape.orEmpty())

        /** A local push's page (the weather warning) opening the main screen's local tab on city [cityId]. */
        @JvmStatic
        fun newLocal(nid: Int, cityId: Long, funType: Int, noticeType: String, eventFun: String): Intent =
            pushIntent(funType, eventFun, nid).putExtra("notice_type", noticeType).putExtra("city_id", cityId)
    }

    /** A popup over the main screen closed (PopupDismissHandler's kinds other than 0; no caller builds one yet). */
    fun onPopupDismissed() {}

    /** The bottom navigation (DeferredTask kind 7 posts its switch only while it stands). */
    val navigationBar: View? get() = binding.navView
}
