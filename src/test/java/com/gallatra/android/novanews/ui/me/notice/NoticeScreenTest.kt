/*
 * Exercises the notice screen under Robolectric against a NewsBackend that each test starts. In
 * setup, "reader" comments on news 1001 and "neighbour" replies to that comment, then reader logs
 * in again, so reader has one reply notice. commentId keeps that comment for result intents and
 * later replies. Tests open NoticeActivity from the Me tab's click or from an intent whose
 * ext_open_type picks the starting tab. They find each child page of NoticeFragment by class and
 * noticeType, and poll with waitFor while laying out the window. Push tests reset the work
 * manager, the foreground flag, the queued ids and the database before delivering.
 */
package com.gallatra.android.novanews.ui.me.notice

import com.gallatra.android.novanews.ui.layOut
import com.gallatra.android.novanews.ui.waitFor
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.model.NoticeModel
import com.gallatra.android.novanews.network.req.LoginReq
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NoticeFragment
import com.gallatra.android.novanews.ui.home.NoticeSettingActivity
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import app.ui.binding.FragmentNoticeBinding
import eventbus.EventBus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notice page, opened from the Me tab: its comment notices, their taps, the page's menu and back. */
@RunWith(RobolectricTestRunner::class)
class NoticeScreenTest {
    private val backend = NewsBackend()
    /**
     * Stays 0 until setup stores the id of reader's comment.
     */
    private var commentId = 0L

    @Before
    fun replyToTheReader() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        runBlocking {
            val api = UserServiceHolder.service
            // The login order matters: the comment is posted as reader and the reply as neighbour,
            // and logging in as reader last leaves reader signed in for the screens.
            api.login(LoginReq(1, "reader")).first()
            // addComment returns its response directly rather than a flow. A missing data or
            // comment throws, which fails setup.
            commentId = api.addComment(hashMapOf("news_id" to "1001", "obj_type" to "0", "content" to "Nice park")).data!!.comment!!.id
            api.login(LoginReq(1, "neighbour")).first()
            api.replyToComment(hashMapOf("news_id" to "1001", "comment_id" to "$commentId", "refer_id" to "0", "content" to "Agreed"))
            api.login(LoginReq(1, "reader")).first()
        }
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun aReplyNoticeOpensItsRepliesAndLeavesWithItsComment() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment).binding!!.layoutNotice.performClick()
        val host = Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The notice screen's fragment sits in the activity's fragment_content container.
        val notice = host.supportFragmentManager.findFragmentById(app.resources.ResourceIds.fragment_content) as NoticeFragment
        val tabs = notice.binding as FragmentNoticeBinding
        // Index 3 is the comment tab; the push test below shows the same tab at pager item 3.
        tabs.tabLayout.getTabAt(3)!!.select()
        var page: CommentNoticeFragment? = null
        waitFor {
            layOut(host.window.decorView)
            // Several CommentNoticeFragment pages share the child manager and are told apart by
            // noticeType; 0 is the page holding reply notices.
            page = notice.childFragmentManager.fragments.filterIsInstance<CommentNoticeFragment>().firstOrNull { it.noticeType == 0 }
            // The list can also hold other rows, such as tips, so the wait is for an actual
            // NoticeItem.
            page?.adapter?.currentList?.any { it is NoticeModel.NoticeItem } == true
        }
        val list = page!!.binding!!.list
        layOut(list)
        list.getChildAt(0).performClick()
        val replies = shadowOf(host).nextStartedActivity
        assertEquals(RepliesListActivity::class.java.name, replies.component!!.className)

        // Back with the comment gone (ResultCallback 2): its notice leaves and the empty page shows (FragmentActionHandler 1).
        shadowOf(host).receiveResult(replies, Activity.RESULT_OK, Intent().putExtra("result_key_is_empty", true).putExtra("result_key_comment_id", commentId))
        waitFor { page!!.adapter!!.currentList.none { it is NoticeModel.NoticeItem } }
        // The empty icon's parent is the view whose visibility is checked. A missing icon gives
        // null and fails the check.
        assertEquals(View.VISIBLE, page!!.binding!!.root.findViewById<View>(app.resources.ResourceIds.empty_icon)?.let { (it.parent as View).visibility })

        // The user refreshed elsewhere (ActionHandler 6): the list loads again and shows the notice.
        EventBus.postEvent(RefreshUserEvent())
        waitFor { page!!.adapter!!.currentList.any { it is NoticeModel.NoticeItem } }
        // Exactly one notice after the reload, so the refresh brings the row back once and does
        // not add a second copy.
        assertEquals(1, page!!.adapter!!.currentList.count { it is NoticeModel.NoticeItem })

        // The comment tab's menu opens the notice settings (CallbackDispatcher 16); back closes the page (MultiActionClickHandler 9).
        tabs.menu.performClick()
        assertEquals(NoticeSettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        tabs.actionBack.performClick()
        assertTrue(host.isFinishing)
    }

    /**
     * Looked up again on every call, so each caller reaches the same shadow of the application's
     * notification manager.
     */
    private fun notifications() = shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager::class.java))

    /** The notices page as a reply's push opens it (ext_open_type 3), with notifications off. */
    private fun noticesWithNotificationsOff(): Pair<NoticeActivity, NoticeFragment> {
        // Turned off before the activity is built, so the first load already sees notifications
        // off.
        notifications().setNotificationsEnabled(false)
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(NoticeActivity::class.java, Intent(context, NoticeActivity::class.java).putExtra("ext_open_type", 3)).setup().get()
        return host to host.supportFragmentManager.findFragmentById(app.resources.ResourceIds.fragment_content) as NoticeFragment
    }

    /** With notifications off, the push page's switch asks for them (UiActionHandler 3); once on, the comment page's tip leaves (UiActionHandler 9). */
    @Test
    fun theNotificationTipsAskForNotificationsAndLeaveOnceOn() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val (host, notice) = noticesWithNotificationsOff()
        // Runs the posted work so the pager has switched to the tab chosen by ext_open_type 3
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, (notice.binding as FragmentNoticeBinding).pager.currentItem) // a reply's push opens the comment tab
        // True only when the first row is a RecommendNewsNotice. A missing page or adapter counts
        // as no tip.
        val tip = { it: CommentNoticeFragment? -> it?.adapter?.currentList?.firstOrNull() is NoticeModel.RecommendNewsNotice }
        var page: CommentNoticeFragment? = null
        waitFor {
            layOut(host.window.decorView)
            page = notice.childFragmentManager.fragments.filterIsInstance<CommentNoticeFragment>().firstOrNull { it.noticeType == 0 }
            tip(page)
        }
        assertTrue(tip(page))

        (notice.binding as FragmentNoticeBinding).tabLayout.getTabAt(0)!!.select()
        var push: com.gallatra.android.novanews.ui.home.notice.PushNewsFragment? = null
        waitFor {
            layOut(host.window.decorView)
            push = notice.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.home.notice.PushNewsFragment>().firstOrNull()
            // The list is laid out on every pass so position 0 can have a holder. The type check
            // is also false for null.
            push?.binding?.list?.let { layOut(it); it.findViewHolderForAdapterPosition(0) } is app.ui.actions.NoticeViewHolder
        }
        (push!!.binding!!.list.findViewHolderForAdapterPosition(0) as app.ui.actions.NoticeViewHolder).binding.noticeSwitch.performClick()
        // The switch's request is read back from the activity's shadow, which records the last
        // permission request.
        assertTrue(android.Manifest.permission.POST_NOTIFICATIONS in shadowOf(host).lastRequestedPermission.requestedPermissions)
        // The push tab's menu offers the notification settings (CallbackDispatcher 16's menu).
        (notice.binding as FragmentNoticeBinding).menu.performClick()
        // The menu shows as a popup window, and its entries are children of lly_body, picked below
        // by their tag.
        val menu = shadowOf(context).latestPopupWindow.contentView.findViewById<android.view.ViewGroup>(app.resources.ResourceIds.lly_body)!!
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { it.tag == app.popup.MenuAction.MENU_NEWS_NOTIFICATION }.performClick()
        assertEquals(com.gallatra.android.novanews.ui.settings.NewsNotificationSettingsActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        notifications().setNotificationsEnabled(true)
        // With notifications now on, tapping the first row, which is the tip, makes the page load
        // again.
        page!!.binding!!.list.let { layOut(it); it.getChildAt(0).performClick() }
        waitFor { page!!.adapter!!.currentList.isNotEmpty() && !tip(page) }
        // After the reload the tip is gone and the one reply notice from setup remains.
        assertEquals(listOf(false, 1), listOf(tip(page), page!!.adapter!!.currentList.count { it is NoticeModel.NoticeItem }))
    }

    /** The video notices' tip: its switch asks for notifications; granted, the page loads again without the tip (action.ActionHandler 7). */
    @Test
    fun theVideoNoticesTipAsksForNotificationsAndLeavesOnceGranted() {
        val (host, notice) = noticesWithNotificationsOff()
        (notice.binding as FragmentNoticeBinding).tabLayout.getTabAt(1)!!.select()
        // Tab 1 is the video notices page, reached directly through the fragment's field.
        val videos = notice.pushNoticeVideoFragment
        val tip = { videos.adapter.items.firstOrNull() is com.gallatra.android.novanews.model.NewsModel.HintNoticeItem }
        // as? turns a missing or differently typed holder into null, so the wait keeps polling.
        val row = { videos.binding?.recyclerView?.let { layOut(it); it.findViewHolderForAdapterPosition(0) } as? app.ui.actions.NoticeViewHolder }
        waitFor { layOut(host.window.decorView); tip() && row() != null }
        assertTrue(tip())
        row()!!.binding.noticeSwitch.performClick()
        // Captured before granting, so its request code and permissions can be handed back below.
        val request = shadowOf(host).lastRequestedPermission
        notifications().setNotificationsEnabled(true)
        shadowOf(host.application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        // The permission result callback is invoked by hand with the captured request code, so the
        // page reacts as if the user had granted the permission.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        waitFor { !tip() }
        assertTrue(!tip())
    }

    /**
     * A comment under the reader's post (type 4) shows on the posts tab and opens the post's comments; back with them gone,
     * it leaves (ActivityResultHandler2 1). A reply under the reader's comment there opens the post, fetched with the loading
     * dialog up (ActionDispatcher 8, CallbackDispatcher 6).
     */
    @Test
    fun aCommentUnderThePostOpensItsCommentsAndAReplyThePost() {
        // As reader, posts content and comments on it; as neighbour, comments on the post and
        // replies to reader's comment; then logs back in as reader. The block returns the post's
        // id.
        val postId = runBlocking {
            val api = UserServiceHolder.service
            val post = api.postUgcContent(hashMapOf("content" to "The bridge at dawn")).data!!.news!!.newsId
            val mine = api.addComment(hashMapOf("news_id" to "$post", "obj_type" to "2", "content" to "Taken at six")).data!!.comment!!.id
            api.login(LoginReq(1, "neighbour")).first()
            api.addComment(hashMapOf("news_id" to "$post", "obj_type" to "2", "content" to "Lovely"))
            api.replyToComment(hashMapOf("news_id" to "$post", "comment_id" to "$mine", "refer_id" to "0", "content" to "So early"))
            api.login(LoginReq(1, "reader")).first()
            post
        }
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // ext_open_type 2 opens the posts tab, as the pager item checked below confirms.
        val host = Robolectric.buildActivity(NoticeActivity::class.java, Intent(context, NoticeActivity::class.java).putExtra("ext_open_type", 2)).setup().get()
        val notice = host.supportFragmentManager.findFragmentById(app.resources.ResourceIds.fragment_content) as NoticeFragment
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, (notice.binding as FragmentNoticeBinding).pager.currentItem) // a post's push opens the posts tab
        // Polls until the page with this noticeType holds a NoticeItem, then lays out its list so
        // getChildAt works.
        fun page(type: Int): CommentNoticeFragment {
            var page: CommentNoticeFragment? = null
            waitFor {
                layOut(host.window.decorView)
                page = notice.childFragmentManager.fragments.filterIsInstance<CommentNoticeFragment>().firstOrNull { it.noticeType == type }
                page?.adapter?.currentList?.any { it is NoticeModel.NoticeItem } == true
            }
            return page!!.also { layOut(it.binding!!.list) }
        }
        // noticeType 1 is the posts page, holding neighbour's comment on reader's post.
        val posts = page(1)
        posts.binding!!.list.getChildAt(0).performClick()
        val comments = shadowOf(host).nextStartedActivity
        // Class name and news id are compared as one list, so a failure shows both values.
        assertEquals(listOf(com.gallatra.android.novanews.ui.comment.CommentListActivity::class.java.name, postId), listOf(comments.component!!.className, comments.getLongExtra("extra_key_news_id", 0L)))
        // Hands back the comments screen's result: the post's comments are empty, keyed by the
        // post id.
        shadowOf(host).receiveResult(comments, Activity.RESULT_OK, Intent().putExtra("result_key_is_empty", true).putExtra("result_key_news_id", postId))
        waitFor { posts.adapter!!.currentList.none { it is NoticeModel.NoticeItem } }
        assertTrue(posts.adapter!!.currentList.none { it is NoticeModel.NoticeItem })

        (notice.binding as FragmentNoticeBinding).tabLayout.getTabAt(3)!!.select()
        val replies = page(0)
        val loading = mutableListOf<Boolean>()
        // observeForever records every loading value without a lifecycle, so the list captures the
        // dialog going up and then down.
        replies.viewModel.loading.observeForever { loading.add(it) }
        replies.binding!!.list.getChildAt(0).performClick()
        var opened: Intent? = null
        // nextStartedActivity hands each intent out once and then gives null, so the poll ends on
        // the first intent started after the post was fetched.
        waitFor { opened = shadowOf(host).nextStartedActivity; opened != null }
        assertEquals(false, loading.last()) // the loading dialog is down again
        assertEquals(postId, opened!!.getLongExtra(com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity.EXTRA_NEWS_ID, 0L))
    }

    /** A notice's tag opens its news (NoticeClickHandler Tag); its more menu deletes it (ClickActionLambda 0) or mutes its news (ElectionScheduleItemClick 2), on the server too; the ban tip opens the appeal (UNBLOCK). */
    @Test
    fun aNoticeRowsTagMoreMenuAndBanTipDoWhatTheyName() {
        val api = UserServiceHolder.service
        runBlocking {
            api.login(LoginReq(1, "neighbour")).first()
            // A second reply from neighbour, so reader's comment page starts with two notice rows.
            api.replyToComment(hashMapOf("news_id" to "1001", "comment_id" to "$commentId", "refer_id" to "0", "content" to "Me too"))
            api.login(LoginReq(1, "reader")).first()
        }
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(NoticeActivity::class.java, Intent(context, NoticeActivity::class.java).putExtra("ext_open_type", 3)).setup().get()
        val notice = host.supportFragmentManager.findFragmentById(app.resources.ResourceIds.fragment_content) as NoticeFragment
        var page: CommentNoticeFragment? = null
        // Counts only NoticeItem rows and gives 0 while the page or adapter is missing.
        val rows = { page?.adapter?.currentList?.count { it is NoticeModel.NoticeItem } ?: 0 }
        waitFor {
            layOut(host.window.decorView)
            page = notice.childFragmentManager.fragments.filterIsInstance<CommentNoticeFragment>().firstOrNull { it.noticeType == 0 }
            rows() == 2
        }
        // Lays out the list, then returns the first child's view with that id that is visible.
        // first throws if no child has one showing.
        val shown = { id: Int -> page!!.binding!!.list.let { layOut(it); (0 until it.childCount).map { i -> it.getChildAt(i).findViewById<View>(id) }.first { v -> v?.visibility == View.VISIBLE }!! } }
        shown(com.gallatra.android.novanews.R.id.tv_tag).performClick()
        var opened: Intent? = null
        waitFor { opened = shadowOf(host).nextStartedActivity; opened != null }
        assertEquals(1001L, opened!!.getLongExtra(com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity.EXTRA_NEWS_ID, 0L))

        // Taps the visible more button, then idles so the dialog commits, and returns the binding
        // of the last NoticeListMoreDialog added.
        val menu = { shown(com.gallatra.android.novanews.R.id.iv_more).performClick(); shadowOf(Looper.getMainLooper()).idle()
            host.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.dialog.NoticeListMoreDialog>().last().binding!! }
        menu().tvCancel.performClick() // ClickDispatcher 22: the menu closes, the notice stays
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel keeps both rows and leaves no NoticeListMoreDialog behind.
        assertEquals(listOf(2, 0), listOf(rows(), host.supportFragmentManager.fragments.count { it is com.gallatra.android.novanews.ui.dialog.NoticeListMoreDialog }))
        // Delete removes one row, and mute on a fresh menu removes the other: 2, then 1, then 0.
        menu().tvDelete.performClick()
        waitFor { rows() == 1 }
        menu().tvMute.performClick()
        waitFor { rows() == 0 }
        // Also asks the backend, so the check covers the server's list as well as the screen.
        assertEquals(listOf(0, 0), listOf(rows(), runBlocking { api.queryRemind(com.gallatra.android.novanews.network.req.NoticeReq(0, 0)).first().data!!.list!!.size }))

        // Puts a ban tip straight into the adapter, so the test does not depend on the backend's
        // data.
        page!!.adapter!!.submit(listOf(NoticeModel.BannedTipItem(1, null)))
        // Waits until the submitted list shows as one child, then taps it.
        page!!.binding!!.list.let { waitFor { layOut(it); it.childCount == 1 }; it.getChildAt(0).performClick() }
        val appealing = shadowOf(host).nextStartedActivity
        assertEquals(com.gallatra.android.novanews.ui.home.notice.BanAppealActivity::class.java.name, appealing.component!!.className)
        // The empty page's tap asks again (CommentNoticeCallback 0)
        (page!!.requireView().findViewById<View>(com.gallatra.android.novanews.R.id.empty_icon)!!.parent as View).performClick()
        // Checked right after the tap, while the refresh has only begun.
        assertTrue(page!!.binding!!.refreshLayout.isRefreshing)
        // The appeal's submit sends the reader's words and leaves (ActionHandler 5)
        val appeal = Robolectric.buildActivity(com.gallatra.android.novanews.ui.home.notice.BanAppealActivity::class.java, appealing).setup().get()
        appeal.requireBinding().appealContent.setText("It was a mistake")
        appeal.requireBinding().tvSubmit.performClick()
        waitFor { appeal.isFinishing }
        // backend.appeals records each submitted appeal; single() also checks that exactly one was
        // sent.
        assertEquals(listOf<Any>(true, "It was a mistake"), listOf(appeal.isFinishing, backend.appeals.single()["content"].asString))
    }

    /** Pushes show from here on: the app in the background, the test work manager running FCMService's work at once. */
    private fun pushesShow() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The synchronous executor runs enqueued work on the calling thread, so a delivered push
        // is processed before the call returns.
        androidx.work.testing.WorkManagerTestInitHelper.initializeTestWorkManager(app, androidx.work.Configuration.Builder().setExecutor(androidx.work.testing.SynchronousExecutor()).build())
        // Marked as in the background; callers build MainActivity before this call, so the flag is
        // set after its setup.
        com.gallatra.android.novanews.AppLifecycleTracker.inForeground = false
        com.gallatra.android.novanews.core.push.task.PushNotifyTask.isRunning = false
        // The show requests that queued behind an earlier test's push: each would show the stored pushes again, and bring their badge back
        com.gallatra.android.novanews.core.push.task.PushNotifyTask.pendingIds.clear()
        // Empties every table, so an earlier test's stored pushes do not count here.
        com.gallatra.android.novanews.db.NewsDb.getInstance(app).clearAllTables() // an earlier test's pushes
    }

    /**
     * Read from the topic DAO on the shared database instance. Callers poll its result until it
     * equals 1 after a delivery.
     */
    private fun pushRecords() = runBlocking { com.gallatra.android.novanews.db.NewsDb.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getTopicDao().deletePushNewsRecord("resident_push") }

    /**
     * A push reaching the open Me tab brings its notice badge: the reply's notice (MeFragmentCallback2 0) and the news pushed.
     * The notices opened from there are read (CleanNewsNoticeBadgeTask): back on the Me tab, the badge is gone from it and the tab bar.
     */
    @Test
    fun aPushBringsTheMeTabsNoticeBadgeAndReadingTheNoticesClearsIt() {
        // The controller is kept, not just the activity, so pause and resume can be driven later.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().switchTab(4)
        val me = main.get().supportFragmentManager.findFragmentByTag("tab_4") as MeFragment
        pushesShow()
        // Delivers a push carrying news 1002 as its data pairs, with "b1" as its first argument.
        com.gallatra.android.novanews.service.deliver("b1", "news_id" to "1002", "content" to "Storm news")
        waitFor { pushRecords() == 1 }
        // Pausing and resuming makes the Me tab refresh its badge from the stored notices.
        main.pause().resume() // back on the Me tab: the reply's notice and the news pushed
        // "2" is setup's reply notice plus the news just pushed.
        waitFor { me.binding!!.noticeCount.text.toString() == "2" }
        val tabBadge = { main.get().binding.navView.getBadge(com.gallatra.android.novanews.R.id.navigation_me)?.number }
        assertEquals(listOf(View.VISIBLE, "2", 2), listOf(me.binding!!.noticeBadge.visibility, me.binding!!.noticeCount.text.toString(), tabBadge()))
        me.binding!!.layoutNotice.performClick()
        // Setting up the notice page is enough here; the badge clears without any further
        // interaction on it.
        Robolectric.buildActivity(NoticeActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        main.pause().resume()
        waitFor { me.binding!!.noticeBadge.visibility == View.GONE }
        // The tab bar's badge reads null once it has no badge at all.
        assertEquals(listOf(View.GONE, null), listOf(me.binding!!.noticeBadge.visibility, tabBadge()))
    }

    /** A video push lists under the notices' Video tab, a news push under the News tab, each under its own only. */
    @Test
    fun aVideoPushListsUnderTheVideoNotices() {
        pushesShow()
        // obj_type 1 marks this push as the video, and the next push carries no obj_type.
        com.gallatra.android.novanews.service.deliver("v1", "news_id" to "1003", "obj_type" to "1", "title" to "Local team wins final", "content" to "The goal")
        com.gallatra.android.novanews.service.deliver("n1", "news_id" to "1002", "content" to "Storm news")
        // Waits until the push record is stored and news is saved locally under the same
        // "resident_push" type.
        waitFor { pushRecords() == 1 && runBlocking { com.gallatra.android.novanews.db.NewsDb.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getLocalNewsDao().queryNewsByType("resident_push") }.isNotEmpty() }
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        // ext_open_type 0 opens the push news tab, whose fragment is read below.
        val host = Robolectric.buildActivity(NoticeActivity::class.java, Intent(context, NoticeActivity::class.java).putExtra("ext_open_type", 0)).setup().get()
        val notice = host.supportFragmentManager.findFragmentById(app.resources.ResourceIds.fragment_content) as NoticeFragment
        // The adapter is cast as nullable, so the rows read null until the list is bound.
        val newsRows = { (notice.pushNewsFragment.binding?.list?.adapter as app.adapter.PushHistoryAdapter?)?.items?.filterIsInstance<app.adapter.NewsEvent2.PushNews>()?.map { it.news.newsId } }
        waitFor { layOut(host.window.decorView); newsRows()?.isNotEmpty() == true }
        (notice.binding as FragmentNoticeBinding).tabLayout.getTabAt(1)!!.select()
        val videos = notice.pushNoticeVideoFragment
        val videoRows = { videos.adapter.items.filterIsInstance<com.gallatra.android.novanews.model.NewsModel.CommonNewsItem>().map { it.news.newsId } }
        waitFor { layOut(host.window.decorView); videoRows().isNotEmpty() }
        // Each tab lists only its own push: the video 1003 on the video tab and the news 1002 on
        // the news tab.
        assertEquals(listOf(listOf(1003L), listOf(1002L)), listOf(videoRows(), newsRows()))
    }

    /** With the backend out of reach, a reply's push opens an empty comment tab (UiActionDispatcher 10). */
    @Test
    fun anUnreachableBackendLeavesTheCommentTabEmpty() {
        // Stopped before the page opens, so the comment tab's first load fails.
        backend.stop()
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        val host = Robolectric.buildActivity(NoticeActivity::class.java, Intent(context, NoticeActivity::class.java).putExtra("ext_open_type", 3)).setup().get()
        val notice = host.supportFragmentManager.findFragmentById(app.resources.ResourceIds.fragment_content) as NoticeFragment
        // Null until the reply page, its binding and its empty icon exist, which keeps the wait
        // polling.
        val empty = { notice.childFragmentManager.fragments.filterIsInstance<CommentNoticeFragment>().firstOrNull { it.noticeType == 0 }
            ?.binding?.root?.findViewById<View>(app.resources.ResourceIds.empty_icon)?.let { (it.parent as View).visibility } }
        waitFor { layOut(host.window.decorView); empty() == View.VISIBLE }
        assertEquals(View.VISIBLE, empty())
    }
}
