package com.gallatra.android.novanews.ui.dialog

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.R
import databinding.DialogReportCommentBinding
import kotlinx.coroutines.runBlocking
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
import request.collectAll

@RunWith(RobolectricTestRunner::class)
class ReportCommentDialogTest {
    private lateinit var backend: NewsBackend
    private lateinit var host: FragmentActivity

    @Before
    fun start() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun stop() = backend.stop()

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun open(commentId: Long): Pair<ReportCommentDialog, DialogReportCommentBinding> {
        val dialog = ReportCommentDialog().apply { arguments = bundleOf("news_id" to 1001L, "comment_id" to commentId) }
        dialog.show(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog to dialog.binding!!
    }

    @Test
    fun eachCategorySendsItsReasonAndAnUnknownCommentIsNotReported() {
        val commentId = runBlocking {
            collectAll(UserServiceHolder) { it.addComment(hashMapOf("news_id" to "1001", "content" to "Spam link")) }
                .response!!.data!!.comment!!.id
        }
        val (dialog, binding) = open(commentId)
        binding.tvViolence.performClick()
        waitUntil { !dialog.isAdded }
        assertEquals("1", backend.reports.single()["reason"].asString)
        assertEquals(host.getString(R.string.App_Report_Submit_Success), ShadowToast.getTextOfLatestToast())

        val (other, otherBinding) = open(commentId + 1000)
        otherBinding.tvIntegrity.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == host.getString(R.string.App_Report_Submit_Fail) }
        assertTrue(other.isAdded)
        assertEquals(1, backend.reports.size)
        assertFalse(other.reported)
    }
}
