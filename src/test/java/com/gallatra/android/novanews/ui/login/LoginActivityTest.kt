/*
 * Robolectric tests of the sign-in page opened for a result from a post. Each test starts its own
 * backend, points the API client at its URL and clears the cached user service. A test then taps a
 * sign-in button and answers the screen that button started through `receiveResult`. It runs the
 * main looper until the page finishes, then checks the result code, the current user, stored
 * preferences or recorded events.
 */
package com.gallatra.android.novanews.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import api.ApiClient
import api.UserCenter
import api.UserServiceHolder
import app.util2.PreferenceStore
import backend.NewsBackend
import com.facebook.FacebookActivity
import recorder.EventRecorder
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The sign-in page opened for a result, over the backend replacement; the test hands in the Google account. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * A new instance for each test, started in `startBackend` and stopped in `stopBackend`.
     */
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Runs after the base URL property is set, so the holder starts from null while the
        // property already names this test's backend.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /**
     * `setup()` takes the page through create, start and resume, so `binding` is ready when this
     * returns. The extras ask for a result and name `LoginFrom.Post` as the asking page.
     */
    private fun openPage(): LoginActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra(LoginActivity.EXTRA_IS_GET_RESULT, true).putExtra(LoginActivity.EXTRA_FROM, LoginFrom.Post)
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * Polls for up to 10_000 ms, running the main looper's pending tasks and then sleeping 10 ms
     * each round. It returns quietly on timeout, so the assertions after it are what report a
     * failure.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun googleAccountSignsInThroughTheBackendAndTheAskingPageIsTold() {
        val page = openPage()
        page.binding.actionLoginGoogle.performClick()
        // The Google button starts the sign-in screen for a result, and that same intent is used
        // to answer it.
        val signIn = shadowOf(page).nextStartedActivityForResult.intent
        val account = GoogleSignInAccount.zab(
            """{"id":"g-1","tokenId":"google-token-1","expirationTime":"${Long.MAX_VALUE}","obfuscatedIdentifier":"o-1","grantedScopes":["profile"]}"""
        )
        // Answers with RESULT_OK, carrying the account and a success status under the two extra
        // keys.
        shadowOf(page).receiveResult(
            signIn, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS),
        )
        // The sign-in goes through the backend off the click, so the page only finishes after
        // several looper rounds.
        waitFor { page.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertEquals("User 1", UserCenter.getCurrentUser()?.name)
        assertFalse(UserCenter.isVip)
        // The third-party auth preference stores type 3 after the Google sign-in.
        assertEquals("{\"type\":3}", PreferenceStore.getString("third_auth_key"))
    }

    /** The guest button goes on as the guest the app entered as (ClickDispatcher 8): the asking page is told it signed in. */
    @Test
    fun theGuestButtonGoesOnAsTheGuestTheAppEnteredAs() {
        // Enters the backend as a guest and saves that account before the page opens, so the guest
        // button has an account to go on with.
        val auth = kotlinx.coroutines.runBlocking { request.collectAll(UserServiceHolder) { it.initAppEnter(com.gallatra.android.novanews.network.req.InitType(0)).first() } }
        UserCenter.saveAuthModel(auth.data!!.data, true)
        val page = openPage()
        page.binding.actionLoginGuest.performClick()
        waitFor { page.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    /** The Facebook button (ActionHandler 10) hands over to Facebook's login screen; its cancel comes back through the page's FacebookCallback. */
    @Test
    fun facebookSignInHandsOverToFacebooksLoginAndItsCancelIsReportedAsFailed() {
        val page = openPage()
        page.binding.actionLoginFacebook.performClick()
        val login = shadowOf(page).nextStartedActivityForResult.intent
        assertEquals(FacebookActivity::class.java.name, login.component?.className)
        // The cancel carries no data intent.
        shadowOf(page).receiveResult(login, Activity.RESULT_CANCELED, null)
        // One idle is enough here: the cancel is answered without any backend call.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }

    @Test
    fun cancelledGoogleSignInIsReportedAsFailed() {
        val page = openPage()
        page.binding.actionLoginGoogle.performClick()
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
        // A cancelled sign-in stores no third-party auth preference.
        assertEquals(null, PreferenceStore.getString("third_auth_key"))
        // ActionLambda 9 tells the outcome with the page that asked
        val told = { EventRecorder.events.toList().any { it.first.startsWith("Login_Fail") && it.third.orEmpty().contains(LoginFrom.Post.from) } }
        // The event may be recorded after the cancel returns, so this polls first. The assertion
        // after it fails the test if the timeout ran out.
        waitFor(told)
        assertTrue(told())
        // The title bar's back leaves the page
        page.mToolbarBinding.actionBack.performClick()
        assertTrue(page.isFinishing)
    }
}
