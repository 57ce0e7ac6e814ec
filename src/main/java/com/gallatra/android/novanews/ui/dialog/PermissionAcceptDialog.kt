/*
 * Shows a single permission prompt that the back button and outside taps cannot dismiss. All three
 * of its buttons close it, and skip and open first record the MMKV accept flag, the same key
 * PermissionAcceptAllDialog writes. Two public methods serve another screen: handleToSettingAction
 * records acceptance and opens the system notification settings, while showNextDialog closes this
 * dialog and advances MainActivity's dialogStack.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater

import androidx.fragment.app.FragmentManager

import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV

import app.util2.EventTracker
import analytics.throttleClick
import app.colors.StyleRes
import app.ui.binding.PermissionAcceptBinding
import com.gallatra.android.novanews.R.string as StringRes

class PermissionAcceptDialog : BaseBindingDialogFragment<PermissionAcceptBinding>() {

    override fun createBinding(): PermissionAcceptBinding {
        return PermissionAcceptBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
    }

    override fun setupView() {
        binding?.apply {
            includeNotification.apply {
                content1.setText(StringRes.App_Permisson_Content1)
                // The second line is formatted with the app's name as its argument.
                content2.text = getString(StringRes.App_Permisson_Content2, getString(StringRes.App_Name))
            }
        }
    }

    override fun setupListeners() {
        binding?.apply {
            actionClose.throttleClick {
                // Allowing state loss lets the dismiss succeed even after the host has saved its
                // instance state.
                dismissAllowingStateLoss()
            }
            tvSkip.throttleClick {
                saveAcceptPermission()
                dismissAllowingStateLoss()
            }
            tvOpen.throttleClick {
                // Open acts the same as skip here: record acceptance, then close.
                saveAcceptPermission()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager)
        // Logged on every call to show, before cancelation is turned off.
        EventTracker.logAnalyticsEvent("AutoPop_Show")
        isCancelable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    /** The same store, reached through an instance. */
    fun saveAcceptPermission() = Companion.saveAcceptPermission()

    /** The retention pop's confirm: counts as accepted and opens the app's notification settings. */
    fun handleToSettingAction() {
        saveAcceptPermission()
        // When detached, it returns before opening settings, but the flag has already been saved.
        val context = context ?: return
        context.startActivity(
            android.content.Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.packageName)
        )
        dismissAllowingStateLoss()
    }

    /** The retention pop's close: this dialog closes and the main screen's queue shows its next one. */
    fun showNextDialog() {
        // The activity is read before dismissing, so the check below does not depend on this
        // fragment still being attached.
        val act = activity
        dismissAllowingStateLoss()
        // The queue only advances when the host is MainActivity and is neither finishing nor
        // destroyed.
        if (act is com.gallatra.android.novanews.ui.MainActivity && !act.isFinishing && !act.isDestroyed) {
            act.dialogStack.showNext()
        }
    }

    companion object {
        fun saveAcceptPermission() {
            try {
                // Writes to the default MMKV instance; any exception is caught, so callers still
                // go on to dismiss.
                MMKV.defaultMMKV().encode("KEY_HAS_ACCEPT_PERMISSION", true)
            } catch (e: Exception) {
                e.toString()
            }
        }
    }
}
