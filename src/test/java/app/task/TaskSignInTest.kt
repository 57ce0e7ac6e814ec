package app.task

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.task.TaskActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The task page: the daily sign-in pays the day's points once (the day stays signed after a restart, and a second sign-in
 * that day adds nothing); its tasks, points and reading event; the reading that counts toward the reading task.
 */
@RunWith(RobolectricTestRunner::class)
class TaskSignInTest {
    private val backend = NewsBackend().start()

    @After
    fun stopBackend() = backend.stop()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * The task page on this backend with no tasks kept yet; [synced]: opened once the reset's task sync has paid the
     * notice task's 50 points (the page then starts no second sync, whose points could land after a sign-in's).
     */
    private fun openTaskPage(synced: Boolean): TaskActivity {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        resetTasks()
        if (synced) waitFor { kotlinx.coroutines.runBlocking { fetchUserPoints()?.points } == 50L }
        return Robolectric.buildActivity(TaskActivity::class.java).setup().get()
    }

    @Test
    fun signingInPaysTheDaysPointsOnce() {
        val page = openTaskPage(synced = true)
        waitFor { page.signInPoints > 0 }
        assertEquals("+10", page.binding.tvSignInPoints.text.toString())
        page.binding.clSignIn.performClick()
        waitFor { page.binding.clSignIn.isSelected }
        assertEquals(page.getString(R.string.App_Tasks_Signed_In), page.binding.tvSignIn.text.toString())
        // The first day of a streak pays 10 points
        waitFor { page.binding.tvPoints.text.toString() == "60" }
        assertEquals(60L, kotlinx.coroutines.runBlocking { fetchUserPoints()?.points })
        assertEquals("60", page.binding.tvPoints.text.toString())
        page.binding.clSignIn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After a restart the day shows signed in, and signing in again that day adds nothing
        val again = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        waitFor { again.binding.clSignIn.isSelected }
        assertTrue(again.binding.clSignIn.isSelected)
        kotlinx.coroutines.runBlocking {
            DoSignInCoroutine(again, 0, again.binding.clSignIn, again.binding.tvSignIn, again.binding.ivSignIn, again.binding.vSignInAnchor,
                again.binding.tvSignInPoints, again.binding.ivSignInAvatar, again.signInPoints).run()
        }
        assertEquals(60L, kotlinx.coroutines.runBlocking { fetchUserPoints()?.points })
        assertEquals("60", again.binding.tvPoints.text.toString())
    }

    /** A task not done yet: its button leaves the task page for the news tab (ElectionScheduleItemClick 11). */
    @Test
    fun anUndoneTasksButtonLeavesForTheNewsTab() {
        val page = openTaskPage(synced = false)
        waitFor { page.taskAdapter.tasks.any { !it.checkTaskDone() } }
        var tab = -1
        eventbus.EventBusHolder.getBus().subscribeAnyState(page, com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent::class.java.name, kotlinx.coroutines.Dispatchers.Main.immediate, false) {
            tab = (it as com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent).index
        }
        val list = page.binding.rvTasks.apply { measure(0, 0); layout(0, 0, 1080, 8000) }
        val row = list.findViewHolderForAdapterPosition(page.taskAdapter.tasks.indexOfFirst { !it.checkTaskDone() }) as app.adapter.TaskAdapter.TaskViewHolder
        row.binding.taskItemView.binding.tvAction.performClick()
        waitFor { tab == 0 }
        assertEquals(listOf(0, true), listOf(tab, page.isFinishing))
    }

    /** The task page as the Me tab's task card opens it, from the app's start: its own sync is the first. */
    private fun taskPageFromTheMeTab(): TaskActivity {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        val main = Robolectric.buildActivity(com.gallatra.android.novanews.ui.MainActivity::class.java).setup().get()
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as com.gallatra.android.novanews.ui.home.MeFragment).binding!!.cardTask.performClick()
        return Robolectric.buildActivity(TaskActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The points show as the page's sync brings them from the backend (the notice task's 50), not only the kept ones (none). */
    @Test
    fun thePageShowsThePointsItsSyncBrings() {
        val page = taskPageFromTheMeTab()
        waitFor { page.binding.tvPoints.text.toString() == "50" }
        assertEquals("50", page.binding.tvPoints.text.toString())
    }

    /** A task's button says Go until it is done, then Completed. */
    @Test
    fun theTaskButtonsSayGoUntilDoneThenCompleted() {
        val page = openTaskPage(synced = true)
        waitFor { page.taskAdapter.tasks.any { it.id == 1 && it.checkTaskDone() } }
        val list = page.binding.rvTasks.apply { measure(0, 0); layout(0, 0, 1080, 8000) }
        val button = { id: Int -> (list.findViewHolderForAdapterPosition(page.taskAdapter.tasks.indexOfFirst { it.id == id }) as app.adapter.TaskAdapter.TaskViewHolder).binding.taskItemView.binding.tvAction.text.toString() }
        assertEquals(listOf("Completed", "Go"), listOf(button(1), button(101))) // the notice task, the reading task
    }

    /** Three stories read count a round of the reading task: its points are paid, and the page shows the round done. */
    @Test
    fun readingThreeStoriesCountsARoundOfTheReadingTask() {
        openTaskPage(synced = true) // the tasks the day's sync keeps
        val readTask = { kotlinx.coroutines.runBlocking { fetchTaskInfo() }.list.first { it.id == ActionType.READ.taskId } }
        listOf(1001L, 1002L, 1004L).forEachIndexed { index, newsId ->
            val list = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
            app.news.detail.NewsNavigator.openNewsDetail(list, com.gallatra.android.novanews.model.News().apply { this.newsId = newsId }, "ForYou")
            Robolectric.buildActivity(com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup()
            waitFor { readTask().localDoneIds.size == index + 1 || readTask().doneRound == 1 }
        }
        waitFor { kotlinx.coroutines.runBlocking { fetchUserPoints()?.points } == 60L }
        assertEquals(listOf<Any>(1, 60L), listOf(readTask().doneRound, kotlinx.coroutines.runBlocking { fetchUserPoints()?.points }))
        val page = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        waitFor { page.taskAdapter.itemCount > 0 }
        val list = page.binding.rvTasks.apply { measure(0, 0); layout(0, 0, 1080, 8000) }
        val row = list.findViewHolderForAdapterPosition(page.taskAdapter.tasks.indexOfFirst { it.id == ActionType.READ.taskId }) as app.adapter.TaskAdapter.TaskViewHolder
        assertEquals("Read 3 stories (1/2)", row.binding.taskItemView.binding.tvDesc.text.toString())
    }

    /** A history news read during the running event counts on the event's ranking as the reader's read. */
    @Test
    fun aNewsReadDuringTheEventCountsOnItsRanking() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        val list = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        app.news.detail.NewsNavigator.openNewsDetail(list, com.gallatra.android.novanews.model.News().apply { newsId = 1008 }, "ForYou")
        Robolectric.buildActivity(com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        waitFor { kotlinx.coroutines.runBlocking { UserServiceHolder.service.queryActivityRankList(hashMapOf("activity_id" to 2L)) }.data?.myRank?.readCount == 1 }
        com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity.start(list, 2L)
        val ranking = Robolectric.buildActivity(com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitFor { ranking.activityInfo != null }
        assertEquals("1 reads", (ranking.binding as bindings.CurrentTaskRankingBinding).tvMeCount.text.toString())
    }

    /** The running reading event shows on the page; its banner opens the event's ranking. */
    @Test
    fun theReadingEventsBannerOpensItsRanking() {
        val page = openTaskPage(synced = true)
        waitFor { page.readingAdapter.itemCount == 1 }
        com.gallatra.android.novanews.ui.layOut(page.window.decorView)
        (page.binding.viewpagerReadingMaster.getChildAt(0) as androidx.recyclerview.widget.RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(page).nextStartedActivity
        assertEquals(2L, opened.getLongExtra("ex_key_activity_id", 0L))
        val ranking = Robolectric.buildActivity(com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity::class.java, opened).setup().get()
        waitFor { ranking.activityInfo != null }
        assertEquals(listOf("Fay", "Chloe", "Ana", "Eli"), ranking.activityInfo!!.rankList!!.take(4).map { it.userName })
    }
}
