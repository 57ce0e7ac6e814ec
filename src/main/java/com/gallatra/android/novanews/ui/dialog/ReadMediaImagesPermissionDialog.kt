/*
 * Presents a prompt for access to the device's photos and offers ways to grant it. initViews
 * registers an activity-result launcher whose result goes to PermissionResultCallback.
 * openAppSettings later uses that launcher to open the app's system details page.
 * requestPermission asks at runtime and dismisses the dialog when every requested permission is
 * granted. It falls back to the settings page when the system will no longer ask. Each of the four
 * buttons gets a debounced handler that holds this dialog and a number.
 */
package com.gallatra.android.novanews.ui.dialog

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import androidx.activity.result.ActivityResultLauncher
import app.ui.action.MultiActionClickHandler
import actions.PermissionResultCallback
import app.ui.action.UiActionDispatcher
import app.ui.action.ViewClickListener
import analytics.setDebouncedClickListener
import app.adapter.ClickHandler
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import androidx.activity.result.contract.ActivityResultContracts
import databinding.ReadMediaImagesPermissionBinding
import app.colors.StyleRes
import app.permission.PermissionRequester
import permission.AdEventListener

class ReadMediaImagesPermissionDialog : BaseBindingDialogFragment<ReadMediaImagesPermissionBinding>() {
    /**
     * Null until initViews registers it; openAppSettings uses a safe call, so before that point
     * launching does nothing.
     */
    var permissionLauncher: ActivityResultLauncher<Intent>? = null
    override fun createBinding(): ReadMediaImagesPermissionBinding {
        return ReadMediaImagesPermissionBinding.inflate(LayoutInflater.from(context))
    }

    override fun initViews() {
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            PermissionResultCallback(this)
        )
    }

    override fun bindListeners() {
        val currentBinding = binding ?: return

        currentBinding.tvNotificationAllow.setDebouncedClickListener(
            UiActionDispatcher(this, 1)
        )
        currentBinding.lottie.setDebouncedClickListener(
            ClickHandler(this, 12)
        )
        currentBinding.actionOpen.setDebouncedClickListener(
            ViewClickListener(this, 9)
        )

        currentBinding.actionClose.setDebouncedClickListener(
            MultiActionClickHandler(this, 2)
        )
    }

    fun openAppSettings() {
        try {
            val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A package-scheme URI naming this app makes the settings screen open on this app's
            // own details page.
            val uri = Uri.fromParts("package", requireContext().packageName, null)
            settingsIntent.data = uri
            // The tracker flag is raised before the app leaves for settings and is not lowered
            // here.
            AppLifecycleTracker.skipBackgroundTask = true
            permissionLauncher?.launch(settingsIntent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /** Asks Android for the photos permission; once it will not ask again, the app's settings open. */
    fun requestPermission() {
        PermissionRequester(activity).apply {
            // Android 13 (API 33) and later use READ_MEDIA_IMAGES; older versions fall back to
            // READ_EXTERNAL_STORAGE.
            addPermission(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)
            request(object : AdEventListener {
                override fun onGranted(permissions: ArrayList<Any?>, allGranted: Boolean) {
                    // A partial grant leaves the dialog open.
                    if (allGranted) dismissAllowingStateLoss()
                }

                override fun onDenied(permissions: ArrayList<Any?>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) openAppSettings()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }
}
