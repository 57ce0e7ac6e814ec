/*
 * Runs a two-page permission walkthrough inside a dialog that the back button and outside taps
 * cannot dismiss, using a ViewPager2 that the user cannot swipe. The first page checks whether
 * notifications are enabled, and the second checks whether full-screen intents are allowed. Each
 * page shows either its prompt or a success view with a Lottie animation, depending on that check.
 * Page buttons log analytics events, close the dialog, start the runtime notification permission
 * request, or open the system full-screen-intent settings; both of the last two first store a
 * shared accept flag in MMKV. onResume rebinds the pages, so their state refreshes when the user
 * comes back from settings or a permission prompt, and PageChangeListener keeps the two page
 * indicators and per-page show events in step.
 */
package com.gallatra.android.novanews.ui.dialog

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV

import app.util2.EventTracker
import analytics.throttleClick
import app.ui.action.AllowAllPermissionCallback
import app.colors.ColorRes
import app.colors.DialogDismissListener
import app.colors.StyleRes
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.FullScreenPageBinding
import app.ui.binding.MainPagerBinding
import app.ui.binding.NotificationPageBinding
import app.permission.PermissionRequester

class PermissionAcceptAllDialog : BaseBindingDialogFragment<MainPagerBinding>() {
    /**
     * Raised after fullScreenPermissionSet launches a settings screen and lowered again in the
     * next onResume.
     */
    private var awaitingSettingsReturn: Boolean = false
    /**
     * Assigned in setupView; reading it before setupView runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsLauncher: ActivityResultLauncher<Intent>

    override fun setupView() {
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }
        // The label lets the nested pager scope pass this MainPagerBinding, not the pager, to
        // PageChangeListener.
        binding?.apply dialogBinding@{
            viewPager.apply {
                // User swipes are ignored, so the pager only changes page when code sets it.
                isUserInputEnabled = false
                adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                    // Each position is used as its own view type, so onCreateViewHolder can pick
                    // the layout: 0 gives the notification page, and 1 (or any other value) gives
                    // the full-screen page.
                    override fun getItemViewType(position: Int): Int {
                        return position
                    }
                    override fun getItemCount(): Int {
                        // The pager always has exactly two pages.
                        return 2
                    }
                    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                        return when (viewType) {
                            0 -> {
                                val binding = NotificationPageBinding.inflate(
                                    LayoutInflater.from(parent.context), parent, false
                                )
                                NotificationPageHolder(binding)
                            }
                            else -> {
                                val binding = FullScreenPageBinding.inflate(
                                    LayoutInflater.from(parent.context), parent, false
                                )
                                FullScreenPageHolder(binding)
                            }
                        }
                    }
                    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                        when (holder) {
                            is NotificationPageHolder -> {
                                // The check runs on every bind, so the notifyDataSetChanged in
                                // onResume re-evaluates it after the user returns.
                                val manager = requireContext().getSystemService(
                                    Context.NOTIFICATION_SERVICE
                                ) as NotificationManager
                                if (manager.areNotificationsEnabled()) {
                                    holder.binding.apply {
                                        clContent.visibility = View.GONE
                                        clSuccess.visibility = View.VISIBLE
                                        lottieView.playAnimation()
                                    }
                                } else {
                                    holder.binding.apply {
                                        clContent.visibility = View.VISIBLE
                                        clSuccess.visibility = View.GONE
                                    }
                                }
                            }
                            is FullScreenPageHolder -> {
                                val manager = requireContext().getSystemService(
                                    Context.NOTIFICATION_SERVICE
                                ) as NotificationManager
                                // Below Android 14 the success view shows without a check; the
                                // short-circuit also keeps canUseFullScreenIntent, which needs API
                                // 34, from running on older devices.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
                                    manager.canUseFullScreenIntent()
                                ) {
                                    holder.binding.apply {
                                        clContent.visibility = View.GONE
                                        clSuccess.visibility = View.VISIBLE
                                        lottieView.playAnimation()
                                    }
                                } else {
                                    holder.binding.apply {
                                        clContent.visibility = View.VISIBLE
                                        clSuccess.visibility = View.GONE
                                    }
                                }
                            }
                        }
                    }
                }
                registerOnPageChangeCallback(PageChangeListener(this@dialogBinding))
            }
        }
    }

    override fun createBinding(): MainPagerBinding {
        // Inflated with no parent and no attachment; the dialog itself places the root view.
        return MainPagerBinding.inflate(
            LayoutInflater.from(context),
            null,
            false
        )
    }

    override fun setupListeners() {
    }

    inner class NotificationPageHolder(val binding: NotificationPageBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Logs the close event through a local DialogDismissListener, then dismisses the whole
            // dialog.
            binding.actionClose.throttleClick {
                val closeListener = object : DialogDismissListener {
                    override fun dismiss() {
                        EventTracker.logAnalyticsEvent("AllNotification_HowToOpen_Close_Click")
                    }
                }
                closeListener.dismiss()
                this@PermissionAcceptAllDialog.dismiss()
            }
            binding.tvNext.throttleClick {
            }
            binding.tvHow.throttleClick {
                // This button only records the tap; it does not navigate.
                EventTracker.logAnalyticsEvent("AllNotification_HowToOpen_HowToOpen_Click")
            }
            binding.tvOpen.throttleClick {
                // Starts the runtime notification permission request for this dialog.
                requestNotificationPermission()
            }
        }
    }

    inner class FullScreenPageHolder(val binding: FullScreenPageBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.actionClose.throttleClick {
                val closeListener = object : DialogDismissListener {
                    override fun dismiss() {
                        EventTracker.logAnalyticsEvent("AllFullScreen_HowToOpen_Close_Click")
                    }
                }
                closeListener.dismiss()
                this@PermissionAcceptAllDialog.dismiss()
            }
            binding.llPre.throttleClick {
            }
            binding.tvHow.throttleClick {
                // Logs the tap, then leaves the app for the full-screen-intent settings.
                EventTracker.logAnalyticsEvent("AllFullScreen_HowToOpen_HowToOpen_Click")
                fullScreenPermissionSet()
            }
            binding.tvOpen.throttleClick {
            }
        }
    }

    /**
     * A nested class rather than an inner one, so it holds only the binding and not the dialog.
     */
    class PageChangeListener(val binding: MainPagerBinding) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // At position 0, ivIndex0 gets ColorRes.c5 and ivIndex1 gets ColorRes.c4; any other
            // position swaps the two. Each selection also logs that page's show event.
            if (position == 0) {
                binding.apply {
                    ivIndex0.setBackgroundResource(ColorRes.c5)
                    ivIndex1.setBackgroundResource(ColorRes.c4)
                }
                EventTracker.logAnalyticsEvent("AllNotification_Open_Show")
            } else {
                binding.apply {
                    ivIndex0.setBackgroundResource(ColorRes.c4)
                    ivIndex1.setBackgroundResource(ColorRes.c5)
                }
                EventTracker.logAnalyticsEvent("AllFullScreen_Open_Show")
            }
        }
    }

    override fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager)
        // Once this is set, back presses and outside taps no longer close the dialog; only the
        // page close buttons do.
        isCancelable = false
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, StyleRes.DialogThemeStatus)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onResume() {
        super.onResume()
        // Rebinding both pages re-runs their permission checks, so a permission granted in
        // settings or in the prompt now shows its success view.
        binding?.viewPager?.adapter?.apply {
            notifyDataSetChanged()
        }
        // fails fast when the dialog is no longer attached
        requireContext()
        // Logged on every resume, including the first one after the dialog opens.
        EventTracker.logEventWithTwoParams(
            "FullScreen_Permission_Opened",
            "location",
            "AllFullScreen"
        )
        if (awaitingSettingsReturn) {
            awaitingSettingsReturn = false
        }
    }

    /** Opens the full-screen alert setting, as the page's how-to does. */
    fun openFullScreenPermissionSettings() = fullScreenPermissionSet()

    private fun fullScreenPermissionSet() {
        try {
            // A failed MMKV write is caught, so opening settings still goes ahead.
            MMKV.defaultMMKV().encode("KEY_HAS_ACCEPT_PERMISSION", true)
        } catch (e: Exception) {
            e.toString()
        }
        //跳过本次App的后台任务
        AppLifecycleTracker.skipBackgroundTask = true
        try {
            val intent = Intent()
            // Opens the per-app full-screen-intent screen. If no activity handles it, the catch
            // below opens the app's notification settings instead, using the package extra and
            // FLAG_ACTIVITY_NEW_TASK.
            intent.action = "android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT"
            intent.data = Uri.parse("package:" + requireContext().packageName)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val intent = Intent()
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // Only reached when one of the two startActivity calls returned; an exception from the
        // fallback skips it.
        awaitingSettingsReturn = true
    }

    private fun requestNotificationPermission() {
        try {
            // Same flag and key as fullScreenPermissionSet, so either path marks the permission as
            // accepted.
            MMKV.defaultMMKV().encode("KEY_HAS_ACCEPT_PERMISSION", true)
        } catch (e: Exception) {
            e.toString()
        }
        // The host activity drives the request, and the callback is given this dialog.
        PermissionRequester(activity).apply {
            // POST_NOTIFICATIONS is a runtime permission from Android 13 onward.
            addPermission(android.Manifest.permission.POST_NOTIFICATIONS)
            request(AllowAllPermissionCallback(this@PermissionAcceptAllDialog))
        }
    }


    companion object {
        fun openFullScreenPermission(dialog: PermissionAcceptAllDialog) = dialog.openFullScreenPermissionSettings()
        /**
         * The companion can reach this private instance method because it is nested in the same
         * class.
         */
        fun requestNotificationPermission(dialog: PermissionAcceptAllDialog) = dialog.requestNotificationPermission()

        /** The notification how-to's close, as the notification page's close logs it. */
        class NotificationDismissListener : DialogDismissListener {
            override fun dismiss() {
                // Logs the same event as the notification page's close button.
                EventTracker.logAnalyticsEvent("AllNotification_HowToOpen_Close_Click")
            }
        }
    }
}
