package com.gallatra.android.novanews.ui.dialog

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsLogger
import app.dispatch.CallbackDispatcher
import app.dispatch.UiActionHandler
import app.notice.FragmentCallback
import app.notice.NoticeHelper
import app.permission.PermissionRequester
import app.ui.action.NoticeCountdownContinuation
import app.ui.action.NoticePermissionCallback
import app.ui.action.ViewClickHandler
import app.ui.action.ViewClickListener
import app.ui.binding.DialogNoticePermissionNewBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.dispatch5.CallbackDispatcher as PermissionClickDispatcher

/**
 * The notification ask, new side of the A/B test: turn on asks Android (the answer goes to
 * NoticePermissionCallback), skip remembers that the reader declined, the how-to opens the app's
 * notification settings, and the close button shows after a three-second countdown.
 */
class NoticePermissionNewDialog : BaseBindingDialogFragment<DialogNoticePermissionNewBinding>() {

    var noticeHelper: NoticeHelper? = null
    var countdownJob: Job? = null
    var skipClicked = false
    var keepShowing = false
    var from = "FullscreenPage"

    /** Where the ask shows, as its analytics events name it. */
    fun location() = from

    override fun createBinding() = DialogNoticePermissionNewBinding.inflate(LayoutInflater.from(context))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogThemeStatus)
        isCancelable = false
    }

    override fun init() {
        noticeHelper = NoticeHelper(requireContext(), CallbackDispatcher(this, 29), location(), FragmentCallback(this))
            .apply { abTag = "Notification_ABtest_New_Opened" }
        countdownJob = lifecycleScope.launch { NoticeCountdownContinuation(this@NoticePermissionNewDialog) }
    }

    override fun initListener() {
        val dialog = this
        binding?.run {
            ViewUtils.setClickListener(confirmView, PermissionClickDispatcher(dialog, 7))
            ViewUtils.setClickListener(tvSkip, ViewClickHandler(dialog, 3))
            ViewUtils.setClickListener(tvSetting, ViewClickListener(dialog, 6))
            ViewUtils.setClickListener(closeButton, UiActionHandler(dialog, 29))
        }
    }

    /** Asks Android for notifications; below Android 13, or once it will not ask again, the settings open. */
    fun requestPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            noticeHelper?.show()
            return
        }
        PermissionRequester(activity).apply {
            addPermission(Manifest.permission.POST_NOTIFICATIONS)
            request(NoticePermissionCallback(this@NoticePermissionNewDialog))
        }
    }

    fun openNotificationSettings() {
        noticeHelper?.show()
    }

    fun dismissPermissionDialog() {
        countdownJob?.cancel()
        dismissAllowingStateLoss()
    }

    override fun show(fragmentManager: FragmentManager) {
        AnalyticsLogger.logEventWithTwoParams("Notification_ABtest_New_Show", "location", location())
        super.show(fragmentManager)
    }
}
