package com.gallatra.android.novanews.ui.dialog

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV
import app.colors.DialogDismissListener
import app.colors.StyleRes
import app.ui.binding.FullScreenIncludeBinding
import app.ui.binding.PermissionAcceptFsiBinding
import kotlinx.coroutines.launch
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util2.EventTracker
import app.util2.ViewUtils
import app.util.ViewFinder

/**
 * Asks the user to allow full-screen intents. It closes itself once the user returns from the
 * settings screen that openFullScreenSettings launched.
 */
class PermissionAcceptFsiDialog : BaseBindingDialogFragment<PermissionAcceptFsiBinding>() {

    /**
     * 是否等待用户从全屏通知设置页返回。
     *  - 跳转到系统设置页前设置为 true；
     *  - onResume() 中检查并重置为 false。
     */
    var awaitingSettingsReturn = false

    /**
     * Looks up each required child in a fixed order. `i` always holds the ID just tried, so the
     * exception names the first view that is absent. All five must exist, though only the root,
     * actionClose, tvHow and tvOpen go into the binding.
     */
    override fun d(): PermissionAcceptFsiBinding {
        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.dialog_permission_accept_fsi, null, false)

        var i = ResourceIds.action_close
        val actionClose = ViewFinder.findChildView(i, view) as AppCompatTextView?
        if (actionClose != null) {
            i = ResourceIds.include_notification
            val includeNotification = ViewFinder.findChildView(i, view)
            if (includeNotification != null) {
                val fullScreenIncludeBinding = FullScreenIncludeBinding.bind(includeNotification)
                i = ResourceIds.tv_how
                val tvHow = ViewFinder.findChildView(i, view) as AppCompatTextView?
                if (tvHow != null) {
                    i = ResourceIds.tv_open
                    val tvOpen = ViewFinder.findChildView(i, view) as AppCompatTextView?
                    if (tvOpen != null) {
                        i = ResourceIds.tv_tip
                        val tvTip = ViewFinder.findChildView(i, view) as AppCompatTextView?
                        if (tvTip != null) {
                            return PermissionAcceptFsiBinding(view as ConstraintLayout, actionClose, tvHow, tvOpen)
                        }
                    }
                }
            }
        }
        val missingId = view.resources.getResourceName(i)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun e() {
    }

    override fun f() {
        mBinding?.let { binding ->
            val tvHow = binding.tvHow
            ViewUtils.setClickListener(tvHow) { PermissionHowFsiDialog().h(parentFragmentManager) }
            val tvOpen = binding.tvOpen
            ViewUtils.setClickListener(tvOpen) { openFullScreenSettings() }
            val actionClose = binding.actionClose
            ViewUtils.setClickListener(actionClose) { dismiss() }
        }
    }

    /**
     * Back press and outside taps cannot close this dialog. Only actionClose or the return from
     * settings dismisses it. The show event is logged on every call.
     */
    override fun h(fragmentManager: FragmentManager) {
        super.h(fragmentManager)
        isCancelable = false
        EventTracker.instance.logAnalyticsEvent("OnlyFullScreen_Open_Show")
    }

    /**
     * The flag is set only after startActivity returns. If the fallback intent also finds no
     * activity, that exception propagates and the flag stays false, so onResume will not dismiss.
     */
    fun openFullScreenSettings() {
        // 记录用户已经主动接受/同意过权限
        try {
            // Any storage exception is caught and dropped, so a failure here never stops the
            // settings screen from opening.
            MMKV.defaultMMKV()?.encode("KEY_HAS_ACCEPT_PERMISSION", true)
        } catch (e: Exception) {
            e.toString()
        }
        // Set before either intent is started, and never reset in this class.
        AppLifecycleTracker.skipBackgroundTask = true
        try {
            // The package data URI makes the settings page open for this app rather than a list
            // of apps.
            val intent = Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT")
            intent.data = Uri.parse("package:" + requireContext().packageName)
            startActivity(intent)
        } catch (ignore: ActivityNotFoundException) {
            // 兜底：如果 MANAGE_APP_USE_FULL_SCREEN_INTENT Action 不响应，跳转到应用通知设置页
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
            intent.putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
            // Only the fallback adds NEW_TASK; the primary intent starts in the current task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // 用户已跳转到设置页，标记等待返回
        awaitingSettingsReturn = true
    }

    /**
     * "怎么开启"指引弹窗关闭时上报事件。
     */
    class FsiHowToOpenCloseListener : DialogDismissListener {
        override fun dismiss() {
            EventTracker.instance.logAnalyticsEvent("OnlyFullScreen_HowToOpen_Close_Click")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }

    /**
     * The open event fires on every resume, including the first showing and returns from unrelated
     * screens.
     */
    override fun onResume() {
        super.onResume()
        val context = requireContext()
        EventTracker.instance.logEventWithTwoParams("FullScreen_Permission_Opened", "location", "OnlyFullScreen")
        // 仅当用户是从系统设置页返回时处理
        if (awaitingSettingsReturn) {
            // Cleared before dismissing, so a later resume cannot trigger a second dismiss.
            awaitingSettingsReturn = false
            lifecycleScope.launch {
                // dismissAllowingStateLoss does not throw if instance state has already been
                // saved.
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
