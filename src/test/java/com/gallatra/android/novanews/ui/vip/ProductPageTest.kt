/*
 * Checks the subscription page against a NewsBackend and a billing client whose store sells
 * nothing. openPage starts ProductionActivity as another screen would, with a page name that
 * BillingClientWrapper keeps in fromPage, and returns the ProductFragment in fl_content. Tests
 * then wait for the fragment's content or empty view through waitFor. Buying and restoring are
 * followed through their toasts and through the events EventRecorder keeps. One test installs an
 * owned purchase through BillingClient's test hook and clears it again in finally, so later tests
 * see no purchase.
 */
package com.gallatra.android.novanews.ui.vip

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import api.ApiClient
import api.UserServiceHolder
import api.UserCenter
import app.pay.billing.BillingClientWrapper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import recorder.EventRecorder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The subscription page as other pages open it, over the backend replacement and the unpaid store. */
@RunWith(RobolectricTestRunner::class)
class ProductPageTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Clearing cachedService makes the next service call use this test's backend address.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * Polls done, idling the main looper between 10 ms sleeps, for up to 10 seconds. It returns
     * without failing, so the assertion that follows decides.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun openPage(): ProductFragment {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        ProductionActivity.start(list, "Me_VIP")
        val page = Robolectric.buildActivity(ProductionActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // fromPage is read once the page is built, and it holds the name the opener passed.
        assertEquals("Me_VIP", BillingClientWrapper.fromPage)
        return page.supportFragmentManager.findFragmentById(R.id.fl_content) as ProductFragment
    }

    @Test
    fun pageListsTheBackendsProductsButBuyingAndRestoringFindNothing() {
        val fragment = openPage()
        val binding = fragment.binding!!
        waitFor { binding.clContent.visibility == View.VISIBLE }
        // The list is measured and laid out by hand so that its rows exist as children to read.
        binding.subList.measure(1000, 2000)
        binding.subList.layout(0, 0, 1000, 2000)
        val rows = (0 until binding.subList.childCount).map { i ->
            val row = binding.subList.getChildAt(i)
            // Each row becomes its period number and price joined by a space, for example "7
            // $1.99".
            listOf(R.id.tv_period_num, R.id.tv_price).joinToString(" ") { row.findViewById<TextView>(it)!!.text }
        }
        assertEquals(listOf("7 $1.99", "30 $4.99", "365 $29.99"), rows)
        // The yearly plan is sold at half price: its full price is shown struck through
        assertEquals("$59.98", binding.subList.getChildAt(2).findViewById<TextView>(R.id.tv_price_origin)!!.text)
        // The store sells none of them; the yearly plan is picked
        assertEquals(0, fragment.skuDetailsList.size)
        assertEquals("vip_year", fragment.subscriptionAdapter.selectedProduct?.itemId)

        // Buy goes through CallbackDispatcher2 25: the unavailable store is reported with its code
        binding.btnBuy.performClick()
        assertEquals("Google Play billing is not available on this device", ShadowToast.getTextOfLatestToast())
        // Events are read from a copy. A failure counts only if its third field mentions
        // errorCode.
        val buyFail = { EventRecorder.events.toList().any { it.first.startsWith("SubscribePage_Buy_Fail") && it.third.orEmpty().contains("errorCode") } }
        waitFor(buyFail)
        assertTrue(buyFail())

        // Restore goes through ActionCallback 18; the unpaid store owns nothing
        binding.mbRestore.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "No purchase to restore" }
        assertEquals("No purchase to restore", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theLocalTabsNoAdsIconOffersTheBlockAdsDialogAndAVipReaderTheVipPage() {
        // The main screen is made visible so the local tab's vip icon can take a click.
        val main = Robolectric.buildActivity(com.gallatra.android.novanews.ui.MainActivity::class.java).setup().visible().get()
        main.switchTab(3)
        shadowOf(Looper.getMainLooper()).idle()
        main.findViewById<View>(R.id.iv_vip)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A reader who is not VIP gets the BlockAdsDialogFragment, not the product page.
        assertTrue(main.supportFragmentManager.fragments.any { it is com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment })

        // Both sides agree here: the backend reports vip, and the saved auth model carries a
        // UserPower with isVip. Clicking the same icon then starts ProductionActivity instead of
        // showing the dialog.
        backend.vip = true
        UserCenter.saveAuthModel(com.gallatra.android.novanews.model.AuthModel(com.gallatra.android.novanews.network.rsp.User().apply { id = 7L },
            userPower = com.gallatra.android.novanews.network.rsp.pay.UserPower(isVip = true)), true)
        main.findViewById<View>(R.id.iv_vip)!!.performClick()
        Robolectric.buildActivity(ProductionActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        assertEquals("Local_VIPIcon", BillingClientWrapper.fromPage)
    }

    @Test
    fun restoringAnOwnedPurchaseAsksTheBackendWhichKnowsNoSuchOrder() {
        // This owned purchase is acknowledged and has a purchaseToken, so restoring asks the
        // backend about it. The fresh backend knows no such order, which gives a
        // ResumePurchase_Fail event, the no-purchase toast, and no VIP.
        BillingClient.setOwnedPurchaseForTest(
            Purchase("""{"productId":"vip_year","packageName":"app","purchaseToken":"t-1","acknowledged":true}""", "")
        )
        try {
            val binding = openPage().binding!!
            waitFor { binding.clContent.visibility == View.VISIBLE }
            binding.mbRestore.performClick()
            waitFor { EventRecorder.events.toList().any { it.first.startsWith("SubscribePage_ResumePurchase_Fail") } }
            waitFor { ShadowToast.getTextOfLatestToast() == "No purchase to restore" }
            assertEquals("No purchase to restore", ShadowToast.getTextOfLatestToast())
            assertFalse(UserCenter.isVip)
        } finally {
            // Clears the hook even if an assertion failed, so the owned purchase cannot reach
            // other tests.
            BillingClient.setOwnedPurchaseForTest(null)
        }
    }

    @Test
    fun backendDownShowsTheFailedStateRetryLoadsAndCloseLeaves() {
        // With the backend stopped before the page opens, the product request fails. The page then
        // shows clEmpty with the loading view gone.
        backend.stop()
        val fragment = openPage()
        val binding = fragment.binding!!
        waitFor { binding.clEmpty.visibility == View.VISIBLE }
        assertEquals(View.GONE, binding.clLoading.visibility)

        // Retry succeeds only because a new backend, a new address and an empty service cache are
        // all in place first. Its three products match the earlier test.
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        binding.btnRetry.performClick()
        waitFor { binding.clContent.visibility == View.VISIBLE }
        assertEquals(3, fragment.subscriptionAdapter.itemCount)
        val page = fragment.requireActivity() as ProductionActivity
        page.binding.actionClose.performClick()
        // Close leaves the page, and it stays visible while the page finishes.
        assertTrue(page.binding.actionClose.visibility == View.VISIBLE && page.isFinishing)
    }
}
