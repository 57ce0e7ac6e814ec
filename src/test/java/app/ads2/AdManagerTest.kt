package app.ads2

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import api.UserCenter
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.NewsModel
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    @After
    fun signOut() {
        UserCenter.clearUserCache()
        UserCenter.notifyPowerChanged()
    }

    /** An activity on an online device, once the ad SDK has started. */
    private fun host(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().also {
        val manager = it.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance().also { caps -> shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, online)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aWatchedRewardedAdBlocksAdsForHalfAnHour() {
        val activity = host()
        AdManager.loadNativeAdForParent(FrameLayout(activity), "Foryou_First", null, false) // none ready: loads one
        AdManager.preloadRewardAd()
        ShadowLooper.idleMainLooper()
        assertNotNull(AdManager.loadNativeAdForParent(FrameLayout(activity), "Foryou_First", null, false))
        ShadowLooper.idleMainLooper()
        val dialog = BlockAdsDialogFragment()
        dialog.show(activity.supportFragmentManager, null)
        ShadowLooper.idleMainLooper()
        dialog.blockAds()
        ShadowLooper.idleMainLooper()
        assertFalse(AdManager.isRewardBlockExpired())
        assertTrue(AdManager.getRewardBlockRemainingTime() in 29 * 60_000L..30 * 60_000L)
        assertNull(AdManager.loadNativeAdForParent(FrameLayout(activity), "Foryou_First", null, false))
    }

    @Test
    fun aFeedGetsItsFirstAdBelowItsFirstNewsThenOneEveryIntervalAfterIt() {
        val list = ArrayList<NewsModel>()
        AdManager.buildNewsListWithAds(list, List(13) { News() }, FeedType.HEAD_LINE)
        val ads = list.withIndex().filter { it.value is NewsModel.AdItem }
            .map { it.index to (it.value as NewsModel.AdItem).positionId }
        // Interval 6 in the default browser mode: after news 1, 7 and 13.
        assertEquals(listOf(1 to "Headlines_First", 8 to "Headlines_followup_1", 15 to "Headlines_followup_2"), ads)
    }
}
