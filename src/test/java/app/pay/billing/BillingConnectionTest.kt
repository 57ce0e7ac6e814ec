/*
 * Checks the billing connection helpers. StartConnectionCoroutine connects the shared
 * BillingClientWrapper client once and reports any later call as already connected.
 * BillingSetupListener settles its deferred on an unavailable setup result, either with success
 * after a retry or with that result's debug message.
 */
package app.pay.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingConnectionTest {

    @Test
    fun startConnectionConnectsOnceThenReportsConnected() = runBlocking {
        val first = StartConnectionCoroutine()()
        assertTrue(first.success)
        assertTrue(BillingClientWrapper.billingClient.isReady)
        // The second call finds the shared client ready, so it reports success without connecting
        // again.
        assertEquals(BillingConnectionResult(true, "Already connected"), StartConnectionCoroutine()())
    }

    @Test
    fun failedSetupRetriesUpToThreeTimesThenFails() {
        val unavailable = BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
            .setDebugMessage("no billing")
            .build()

        val retried = CompletableDeferred<BillingConnectionResult>()
        // getCompleted throws while the deferred is still open, so the listener must settle it
        // before onBillingSetupFinished returns, retry included.
        BillingSetupListener(3, retried).onBillingSetupFinished(unavailable)
        assertEquals(BillingConnectionResult(true, "Connection successful"), retried.getCompleted())

        val givenUp = CompletableDeferred<BillingConnectionResult>()
        BillingSetupListener(4, givenUp).onBillingSetupFinished(unavailable)
        assertEquals(BillingConnectionResult(false, "no billing"), givenUp.getCompleted())
    }
}
