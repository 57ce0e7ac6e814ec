/*
 * Asks the user to allow the camera and sends them to the app's system settings page to do so.
 * createBinding inflates and checks the layout, initData registers the settings launcher, and
 * bindListeners makes three views open settings and one close the dialog. requestPermission asks
 * Android directly and falls back to settings when Android will no longer prompt. openAppSettings
 * raises AppLifecycleTracker.skipBackgroundTask before launching and lowers it again only if the
 * launch throws.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util2.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import app.colors.StyleRes
import app.ui.binding.DialogCameraPermissionBinding
import androidx.activity.result.contract.ActivityResultContracts
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.ViewFinder
import app.permission.PermissionRequester
import permission.AdEventListener

class CameraPermissionDialog : BaseBindingDialogFragment<DialogCameraPermissionBinding>() {
    /**
     * Stays null until initData registers it, and a null launcher makes openAppSettings a no-op.
     */
    var settingsLauncher: ActivityResultLauncher<Intent>? = null
    override fun createBinding(): DialogCameraPermissionBinding {
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_camera_permission, null, false)
        // Each required child is looked up in turn; the id last tried is reported when one is missing
        var id = ResourceIds.action_close
        val actionClose = ViewFinder.find(id, view) as ShapeableImageView?
        if (actionClose != null) {
            id = ResourceIds.action_open
            val actionOpen = ViewFinder.find(id, view) as AppCompatTextView?
            if (actionOpen != null) {
                id = ResourceIds.ll_notification_app
                if ((ViewFinder.find(id, view) as LinearLayout?) != null) {
                    id = ResourceIds.lottie
                    val lottie = ViewFinder.find(id, view) as LottieAnimationView?
                    if (lottie != null) {
                        id = ResourceIds.tv_notification_allow
                        val tvNotificationAllow = ViewFinder.find(id, view) as AppCompatTextView?
                        if (tvNotificationAllow != null) {
                            // ll_notification_app is only checked for presence; the binding keeps
                            // the close icon, the open button, the animation and the allow label.
                            return DialogCameraPermissionBinding(
                                view as ConstraintLayout,
                                actionClose,
                                actionOpen,
                                lottie,
                                tvNotificationAllow
                            )
                        }
                    }
                }
            }
        }
        // Reached when a lookup returns null; the message names the first id that was not found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        settingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    override fun bindListeners() {
        binding?.let {
            ViewUtils.setThrottledClick(it.tvNotificationAllow) { openAppSettings() }
            ViewUtils.setThrottledClick(it.lottie) { openAppSettings() }
            ViewUtils.setThrottledClick(
                it.actionOpen
            ) { openAppSettings() }
            ViewUtils.setThrottledClick(
                it.actionClose
            ) { dismissAllowingStateLoss() }
        }
    }

    /** Asks Android for the camera permission; once it will not ask again, the app's settings open. */
    fun requestPermission() {
        // Only CAMERA is requested, so allGranted reflects that single permission, and a plain
        // denial leaves the dialog open.
        PermissionRequester(activity).apply {
            addPermission(android.Manifest.permission.CAMERA)
            request(object : AdEventListener {
                override fun onGranted(permissions: ArrayList<Any?>, allGranted: Boolean) {
                    if (allGranted) dismissAllowingStateLoss()
                }

                override fun onDenied(permissions: ArrayList<Any?>, doNotAskAgain: Boolean) {
                    if (doNotAskAgain) openAppSettings()
                }
            })
        }
    }

    fun openAppSettings() {
        try {
            // Set before anything can throw, so that it is already raised when the settings screen
            // takes the app to the background.
            AppLifecycleTracker.skipBackgroundTask = true
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            run {
                // requireContext throws when the fragment is detached, and the catch below then
                // resets the flag.
                val pkg = requireContext().packageName
                val uri = Uri.fromParts("package", pkg, null)
                intent.setData(uri)
            }
            settingsLauncher?.launch(intent)
        } catch (ignored: Throwable) {
            // This is the only place the flag is lowered; after a successful launch, it stays true
            // for other code to clear.
            AppLifecycleTracker.skipBackgroundTask = false
            ignored.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, because setStyle must run before the dialog is created.
        setStyle(STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }
}
