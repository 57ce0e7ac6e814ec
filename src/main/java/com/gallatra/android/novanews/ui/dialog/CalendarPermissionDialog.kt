/*
 * Explains why calendar access is needed and sends the user to the app's system settings page to
 * allow it. createBinding inflates and checks the layout, initData registers the launcher for the
 * settings screen, and bindListeners makes three of the views open settings and one close the
 * dialog. requestPermission asks Android directly, and it falls back to the same settings screen
 * only when Android will no longer show its own prompt. A caller can pass a DialogDismissListener
 * to show so that it is told when the dialog closes, however that happens.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.util2.ViewUtils
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.colors.StyleRes
import databinding.DialogCalendarPermissionBinding
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import android.content.DialogInterface
import app.colors.DialogDismissListener
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.ViewFinder
import app.permission.PermissionRequester
import permission.AdEventListener

class CalendarPermissionDialog : BaseBindingDialogFragment<DialogCalendarPermissionBinding>() {
    /**
     * Stays null until initData runs, and openAppSettings does nothing while it is null.
     */
    var settingsLauncher: ActivityResultLauncher<Intent>? = null
    override fun createBinding(): DialogCalendarPermissionBinding {
        // The root of the inflated layout must be a ConstraintLayout for the cast when the binding
        // is built.
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_calendar_permission, null, false)
        // Each required child is looked up in turn; the id last tried is reported when one is missing
        var id = ResourceIds.action_close
        val actionClose = ViewFinder.find(id, view) as AppCompatTextView?
        if (actionClose != null) {
            id = ResourceIds.action_open
            val actionOpen = ViewFinder.find(id, view) as AppCompatTextView?
            if (actionOpen != null) {
                id = ResourceIds.guideline_bottom
                if ((ViewFinder.find(id, view) as Guideline?) != null) {
                    id = ResourceIds.guideline_end
                    if ((ViewFinder.find(id, view) as Guideline?) != null) {
                        id = ResourceIds.guideline_start
                        if ((ViewFinder.find(id, view) as Guideline?) != null) {
                            id = ResourceIds.guideline_top
                            if ((ViewFinder.find(id, view) as Guideline?) != null) {
                                id = ResourceIds.iv_top_bg
                                if ((ViewFinder.find(id, view) as AppCompatImageView?) != null) {
                                    id = ResourceIds.iv_top_logo
                                    if ((ViewFinder.find(id, view) as AppCompatImageView?) != null) {
                                        id = ResourceIds.ll_notification_app
                                        if ((ViewFinder.find(id, view) as LinearLayout?) != null) {
                                            id = ResourceIds.lottie
                                            val lottie = ViewFinder.find(id, view) as LottieAnimationView?
                                            if (lottie != null) {
                                                id = ResourceIds.tv_notification_allow
                                                val tvNotificationAllow =
                                                    ViewFinder.find(id, view) as AppCompatTextView?
                                                if (tvNotificationAllow != null) {
                                                    id = ResourceIds.tv_top_desc
                                                    if ((ViewFinder.find(id, view) as AppCompatTextView?) != null) {
                                                        id = ResourceIds.tv_top_time
                                                        if ((ViewFinder.find(id, view) as AppCompatTextView?) != null) {
                                                            id = ResourceIds.tv_top_title
                                                            if ((ViewFinder.find(id, view) as AppCompatTextView?) != null) {
                                                                // Guidelines, images and labels are only checked for
                                                                // presence, and the binding keeps just the two
                                                                // actions, the animation and the allow label.
                                                                return DialogCalendarPermissionBinding(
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
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null; id names the first missing view, and dialog
        // creation fails with this exception.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initData() {
        // The result callback is empty, so coming back from settings does not refresh this dialog,
        // and any re-check is left to the dismiss listener.
        settingsLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    override fun bindListeners() {
        binding?.let {
            // The allow label, the animation and the open button all open settings directly
            // instead of going through requestPermission.
            ViewUtils.setThrottledClick(it.tvNotificationAllow) { openAppSettings() }
            ViewUtils.setThrottledClick(it.lottie) { openAppSettings() }
            ViewUtils.setThrottledClick(it.actionOpen) {
                openAppSettings()
            }
            ViewUtils.setThrottledClick(it.actionClose) { dismissAllowingStateLoss() }
        }
    }

    /** Asks Android for the calendar permissions; once it will not ask again, the app's settings open. */
    fun requestPermission() {
        // Both calendar permissions are requested together, so allGranted is true only when read
        // and write access are both given.
        PermissionRequester(activity).apply {
            addPermission(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR)
            request(object : AdEventListener {
                override fun onGranted(permissions: ArrayList<Any?>, allGranted: Boolean) {
                    // A partial grant leaves the dialog open.
                    if (allGranted) dismissAllowingStateLoss()
                }

                override fun onDenied(permissions: ArrayList<Any?>, doNotAskAgain: Boolean) {
                    // A plain denial that Android may still ask about again changes nothing here.
                    if (doNotAskAgain) openAppSettings()
                }
            })
        }
    }

    fun openAppSettings() {
        try {
            // This action string opens the system's details page for one app, and the package is
            // supplied in the "package" URI scheme.
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
            // The package name comes from the application context, so this works even while the
            // fragment itself has no context.
            val pkg = NewsApplication.appContext.packageName
            intent.setData(Uri.fromParts("package", pkg, null))
            // Any failure to build or start the intent is caught and printed, and the dialog stays
            // open.
            settingsLauncher?.launch(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the base class builds the dialog in onCreateDialog.
        setStyle(STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }

    /** Told when the dialog closes, so the caller can check the permissions again. */
    private var dismissListener: DialogDismissListener? = null

    /**
     * Stores the listener before showing, so onDismiss can reach it. A plain show(fragmentManager)
     * leaves it null, and then dismissal reports to no one.
     */
    fun show(fragmentManager: FragmentManager, listener: DialogDismissListener) {
        dismissListener = listener
        show(fragmentManager)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called on every dismissal, whether from the close action, a full grant, or the system.
        dismissListener?.dismiss()
    }
}
