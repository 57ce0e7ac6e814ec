/*
 * Robolectric tests of the notification permission prompts, driving each dialog through clicks and
 * then running the main looper with idle() before checking the result. The notice dialog is
 * followed through its two-step close to a POST_NOTIFICATIONS runtime request and its dismissal
 * once that is granted. The task page's sign-in tip is reached through signInTip, which points the
 * API client at a local NewsBackend, resets the stored tip time and tasks, and taps sign-in until
 * the tip fragment appears. The how-to dialog's close callback and dismiss listener are recorded
 * in call order.
 */
package com.gallatra.android.novanews.ui.dialog

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.PermissionHowNoticeBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import api.ApiClient
import api.UserServiceHolder
import app.task.resetTasks
import app.ui.binding.DialogNoticePermissionTipBinding
import backend.NewsBackend
import com.gallatra.android.novanews.ui.task.TaskActivity
import kotlinx.coroutines.flow.first
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionDialogsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own host activity and
     * fragment manager.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Fragment transactions, dialog shows and posted click work only run when the main looper is
     * drained, so each step is followed by this before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun noticeAskClosesThroughItsSecondCheckAndSendsTheRuntimeRequest() {
        // The dialog is tested on a device with notifications off whose rationale for
        // POST_NOTIFICATIONS should be shown.
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        val dialog = NoticePermissionDialog()
        dialog.show(activity.supportFragmentManager)
        idle()
        // The binding exists only once the show transaction ran under idle(); the !! fails the
        // test otherwise.
        val binding = dialog.binding!!

        // The first close does not dismiss: it reveals the second-check panel and makes
        // shouldShow() report false.
        binding.actionClose.performClick()
        idle()
        assertEquals(View.VISIBLE, binding.clSecondCheck.visibility)
        assertFalse(NoticePermissionDialog.shouldShow())

        binding.btnOk.performClick()
        idle()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

        // The grant is set on both the notification manager and the application, then the result
        // is delivered through the activity with the recorded request code, as the system would
        // deliver it.
        notifications.setNotificationsEnabled(true)
        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idle()
        assertFalse(dialog.isAdded)
    }

    /** The task page signed in with notifications off, against [backend], and the tip it shows. */
    private fun signInTip(backend: NewsBackend): Pair<TaskActivity, NoticePermissionTipDialogFragment> {
        // With the base URL property set and the cached service cleared, the next
        // UserServiceHolder.service is built against this backend.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // A new reader, who has not signed in today nor seen the tip (shown once a day)
        kotlinx.coroutines.runBlocking { UserServiceHolder.service.initAppEnter(com.gallatra.android.novanews.network.req.InitType(com.gallatra.android.novanews.network.req.InitType.INIT)).first() }
        com.tencent.mmkv.MMKV.defaultMMKV().removeValueForKey("mmkv_key_show_notice_tip_dialog_time")
        resetTasks()
        shadowOf(activity.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val page = Robolectric.buildActivity(TaskActivity::class.java).setup().get()
        // Polling stops when the tip appears or after 10 seconds, in which case tip()!! fails the
        // test.
        val end = System.currentTimeMillis() + 10_000
        fun tip() = page.supportFragmentManager.fragments.filterIsInstance<NoticePermissionTipDialogFragment>().firstOrNull()
        // One tap, as a reader's: a page's sign-in still running when the next page opens would sign in that page's new reader
        var tapped = false
        while (tip() == null && System.currentTimeMillis() < end) {
            // The tap waits until the page has loaded points above zero; performClick returns
            // false when no listener handled it, so the tap is retried on a later pass.
            if (!tapped && page.signInPoints > 0) tapped = page.binding.clSignIn.performClick()
            idle()
            // The pause gives the backend's request threads time to answer between looper drains.
            Thread.sleep(20)
        }
        return page to tip()!!
    }

    /** The sign-in tip closes on its cross (LambdaDispatcher 2) and on a tap beside its card (ActionDispatcher 24), each on a new reader's sign-in. */
    @Test
    fun theSignInTipClosesOnItsCrossAndOnATapBesideItsCard() {
        val backend = NewsBackend().start()
        try {
            // The cross and the dialog's root are each tried, the root click standing for a tap
            // beside the card; each pass builds a fresh page through signInTip.
            for (close in listOf<(DialogNoticePermissionTipBinding) -> View>({ it.ivClose }, { it.root })) {
                val tip = signInTip(backend).second
                close(tip.binding as DialogNoticePermissionTipBinding).performClick()
                idle()
                assertFalse(tip.isAdded)
            }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theTaskPagesSignInWithNotificationsOffAsksForThemAndItsTipClosesOnceGranted() {
        val backend = NewsBackend().start()
        try {
            val (page, tip) = signInTip(backend)
            val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
            (tip.binding as DialogNoticePermissionTipBinding).card.performClick()
            // The request is recorded on the task page, so it is read from the page's shadow, not
            // the test's activity.
            val request = shadowOf(page).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())

            notifications.setNotificationsEnabled(true)
            shadowOf(page.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            idle()
            assertFalse(tip.isAdded)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun howToStepRunsItsCloseCallbackOnlyFromItsContentAndTellsItsListenerOnEveryClose() {
        val calls = mutableListOf<String>()
        // Each open builds a new dialog with both hooks set before it is shown.
        fun open() = PermissionHowNoticeDialog().apply {
            closeCallback = { calls.add("close") }
            dismissListener = app.colors.DialogDismissListener { calls.add("dismissed") }
            // Inside apply, a bare activity would resolve to the dialog's own getActivity(), hence
            // the qualified test activity.
            show(this@PermissionDialogsTest.activity.supportFragmentManager)
            idle()
        }
        val viaOk = open()
        (viaOk.binding as PermissionHowNoticeBinding).btnOk.performClick()
        idle()
        assertFalse(viaOk.isAdded)
        val viaClose = open()
        (viaClose.binding as PermissionHowNoticeBinding).ivClose.performClick()
        idle()
        // The OK button runs the close callback and then the dismiss listener; the cross runs only
        // the listener.
        assertEquals(listOf("close", "dismissed", "dismissed"), calls)
    }
}
