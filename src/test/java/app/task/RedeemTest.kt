/*
 * Drives the task page's redeem flow and its points screens against a local NewsBackend started
 * from a temp copy of the default seed. Each test points ApiClient at that backend, drops the
 * cached service and resets tasks. It then waits until the day's sync has credited the notice
 * task's 50 points, and clicks through TaskActivity, its confirm dialog, the points history page
 * and event bus posts. waitFor idles the main looper between polls so posted UI work runs. After
 * ten seconds it returns quietly, leaving the following assertion to report the timeout.
 */
package app.task

import android.content.DialogInterface
import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.ui.task.TaskActivity
import com.google.gson.JsonParser
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The task page exchanges points for a reward: confirmed, the price is paid and the points left show. */
@RunWith(RobolectricTestRunner::class)
class RedeemTest {
    // The seed with the day's VIP priced at 30 points
    private val seed = File.createTempFile("seed", ".json").apply {
        // Parses the default seed so one price can be changed before the backend reads it.
        val data = JsonParser.parseString(File(NewsBackend.DEFAULT_SEED).readText()).asJsonObject
        // Only the first good is changed; the refusal test relies on the second good's seed price
        // being above 50.
        data.getAsJsonArray("points_goods")[0].asJsonObject.addProperty("points", 30)
        writeText(data.toString())
    }
    /**
     * JUnit builds a new instance per test, so every test gets its own seed file and backend, both
     * released in stopBackend.
     */
    private val backend = NewsBackend(seed).start()

    @After
    fun stopBackend() { backend.stop(); seed.delete() }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives backend and IO threads time to finish before the next idle.
            Thread.sleep(20)
        }
    }

    /** The task page once the day's task sync paid the notice task's 50 points. */
    private fun taskPage(): TaskActivity {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        resetTasks()
        // runBlocking lets the suspending points query serve as a plain predicate.
        waitFor { runBlocking { fetchUserPoints()?.points } == 50L }
        // Two goods on the adapter means the page has loaded the seed's goods list.
        return Robolectric.buildActivity(TaskActivity::class.java).setup().get().also { page -> waitFor { page.adapter.goods.size == 2 } }
    }

    private fun redeem(page: TaskActivity, index: Int) {
        // The click only opens a confirm dialog, and the positive button then starts the exchange;
        // the cast gives access to getButton.
        page.onGoodsClick(page.adapter.goods[index])
        (ShadowAlertDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun pointsExchangeForAReward() {
        val page = taskPage()
        redeem(page, 0)
        // 50 points minus the price of 30 leaves 20, checked first on the backend and then on the
        // page's label.
        waitFor { runBlocking { fetchUserPoints()?.points } == 20L }
        assertEquals(20L, runBlocking { fetchUserPoints()?.points })
        waitFor { page.binding.tvPoints.text.toString() == "20" }
        assertEquals("20", page.binding.tvPoints.text.toString())
    }

    @Test
    fun aRewardDearerThanThePointsIsRefusedAndThePointsStay() {
        val page = taskPage()
        redeem(page, 1)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // A refused exchange shows the generic failure toast and changes neither the backend's
        // points nor the label.
        assertEquals(page.getString(com.gallatra.android.novanews.R.string.App_Common_Action_Fail), ShadowToast.getTextOfLatestToast())
        assertEquals(50L, runBlocking { fetchUserPoints()?.points })
        assertEquals("50", page.binding.tvPoints.text.toString())
    }

    /** Offline, the points history shows the no-network view, whose button opens the network settings (app.ui.callbacks.ClickHandler 3); back online it loads again and, with no records, shows its empty view. */
    @Test
    fun thePointsHistoryOfflineOffersTheNetworkSettings() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        val wireless = android.content.Intent("android.settings.WIRELESS_SETTINGS")
        // Registering a settings activity for the wireless action lets the retry button's
        // startActivity resolve.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(wireless,
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "com.android.settings"; name = "Wireless" } })
        val opened = Robolectric.buildActivity(com.gallatra.android.novanews.ui.task.points.BonusPointsActivity::class.java).setup()
        val page = opened.get()
        val list = page.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.task.points.BonusPointsFragment>().single()
        waitFor { list.noNetworkView?.visibility == android.view.View.VISIBLE }
        list.noNetworkView!!.binding.btnRetry.performClick()
        // Both values go in one list, so a single assertion reports the started action and the
        // fragment's flag together.
        assertEquals(listOf("android.settings.WIRELESS_SETTINGS", true), listOf(shadowOf(page).nextStartedActivity?.action, list.openedNetworkSettings))
        // Back online, the page loads again; no records show its empty view
        val manager = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        // Giving the active network an internet capability makes it count as online before the
        // change event is posted.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        eventbus.EventBusHolder.getBus().postEvent(false, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent::class.java.name, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent(true))
        waitFor { list.emptyView?.visibility == android.view.View.VISIBLE }
        assertEquals(page.getString(com.gallatra.android.novanews.R.string.App_News_NoneData), list.emptyView!!.binding.emptyContent.text.toString())
        opened.pause().stop().destroy() // its network watch ends with the page
    }

    /** The records link, a reward's row, the network's return and a user change run their first-commit handlers. */
    @Test
    fun theRecordsThePointsARowTheNetworkAndAUserChangeRunTheirHandlers() {
        val page = taskPage()
        page.binding.tvRecords.performClick()
        assertEquals(com.gallatra.android.novanews.ui.task.exchange.ExchangePointActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.binding.tvPoints.performClick() // the points open their history (ClickDispatcher 7)
        assertEquals(com.gallatra.android.novanews.ui.task.points.BonusPointsActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.binding.rvRedeem.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(true, ShadowAlertDialog.getLatestDialog().isShowing)
        val bus = eventbus.EventBusHolder.getBus()
        // Emptying the goods first makes the later count of 2 proof that the event reloaded them.
        page.adapter.goods.clear()
        page.needRefreshOnNetwork = true // as a load without the network leaves the page
        bus.postEvent(false, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent::class.java.name, com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent(true))
        waitFor { page.adapter.goods.size == 2 }
        page.adapter.goods.clear()
        bus.postEvent(false, com.gallatra.android.novanews.core.eventbus.RefreshUserEvent::class.java.name, com.gallatra.android.novanews.core.eventbus.RefreshUserEvent())
        waitFor { page.adapter.goods.size == 2 }
        assertEquals(2, page.adapter.goods.size)
    }
}
