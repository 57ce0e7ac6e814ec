/*
 * Shows a full-screen prompt asking the user to turn on notifications, with the opening-task
 * points and their value in local currency, then either dismisses itself or hands control to a
 * caller's callback. init builds a title with the city name coloured, starts a button blink job
 * and fills the points text through loadConfig, while initListener sends the buttons and the back
 * key to checkAndDismiss, the close/second-check toggle or the allow check. When notifications are
 * off, requestPermission picks between the system permission request and the NoticeHelper
 * fallback. The handled flag, set by dismissOrCallback, stops checkAndDismiss from acting again.
 */
package com.gallatra.android.novanews.ui.dialog

import analytics.AnalyticsLogger
import app.util2.DateUtils
import app.util2.ViewUtils
import android.Manifest
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import api.UserCenter
import app.location.CityLocator
import app.notice.FragmentCallback
import app.notice.NoticeHelper
import app.notification.NotificationHelper
import permission.AdEventListener
import app.permission.PermissionRequester
import app.task.ActionType
import app.task.checkOneTimeTasks
import app.task.updateTaskItem
import json.GsonProvider
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.event.PermissionStatusEvent
import com.gallatra.android.novanews.network.rsp.CurrencyInfo
import com.gallatra.android.novanews.service.FCMService
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.util2.EventTracker as AnalysisInit
import com.tencent.mmkv.MMKV
import databinding.NoticePermissionDialogBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

/**
 * firstDay, newUser and skipPop should be set before show, because show logs getPopType and init
 * hands the pop type to the NoticeHelper once.
 */
class NoticePermissionDialog : BaseBindingDialogFragment<NoticePermissionDialogBinding>() {

    /**
     * Chooses the close button's label (Skip or Close) and, when neither skipPop nor newUser is
     * set, the Firstday pop type.
     */
    var firstDay = false
    var newUser = false
    /**
     * When set, dismissOrCallback invokes it instead of dismissing, so the caller owns closing the
     * dialog.
     */
    var callback: (() -> Unit)? = null
    var skipPop = false

    /**
     * Starts the tip row fully transparent and visible, then animates it to opaque over 500 ms; it
     * is removed from the handler when the second check opens and in onDestroyView.
     */
    val showTipRunnable = Runnable {
        binding?.llTip3?.apply {
            alpha = 0f
            visibility = View.VISIBLE
            animate().alpha(1f).setDuration(500).start()
        }
    }

    /**
     * Only becomes true on the callback path of dismissOrCallback; a plain dismissal leaves it
     * false.
     */
    var handled = false

    /**
     * Runs in its own Main-dispatcher scope rather than lifecycleScope, so onDestroyView has to
     * cancel it.
     */
    var configJob: Job? = null
    var noticeHelper: NoticeHelper? = null
    val handler = Handler(Looper.getMainLooper())

    // The names the old-allow and skip handlers reach this dialog's state and steps by.
    /** Posted after the tip's text changes: fades the tip row in. */
    val refreshRunnable get() = showTipRunnable
    /** The blink job, cancelled before the dialog closes. */
    val job: Job? get() = configJob
    /** True once the dialog has handed control to its callback. */
    val isConfirmed get() = handled
    /**
     * All three location names return the same pop type string, used as the analytics "location"
     * value.
     */
    fun getLocation() = getPopType()
    fun eventLocation() = getPopType()
    fun trackingLocation() = getPopType()
    fun closeDialog() = dismissOrCallback()
    fun proceed() = checkAndDismiss()

    /** The allow step, as the confirm button takes it: closes once notifications are on, else asks for them. */
    fun reportShown() {
        if ((requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()) {
            dismissOrCallback()
        } else {
            requestPermission()
        }
    }

    /**
     * Inflates with no parent, then checks that every listed id exists before building the
     * binding, so a layout without one of them fails at once with the missing resource name
     * instead of later at first use.
     */
    override fun createBinding(): NoticePermissionDialogBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_notice_permission, null, false)

        // every view of the layout has to be present
        val requiredIds = intArrayOf(
            R.id.action_close,
            R.id.action_open,
            R.id.btn_cancel,
            R.id.btn_ok,
            R.id.cl_notification_title_1,
            R.id.cl_notification_title_2,
            R.id.cl_second_check,
            R.id.cv_notice_1,
            R.id.cv_notice_2,
            R.id.iv_notice_title_1,
            R.id.iv_notice_title_2,
            R.id.iv_top_bg,
            R.id.ll_bottom,
            R.id.ll_notification_title_1,
            R.id.ll_tip_3,
            R.id.lottie,
            R.id.tv_count_down,
            R.id.tv_new_notification_close,
            R.id.tv_new_notification_tips2,
            R.id.tv_notice_content_1,
            R.id.tv_notice_content_2,
            R.id.tv_notice_title_1,
            R.id.tv_notice_title_2,
            R.id.tv_notification_title,
            R.id.tv_tip,
            R.id.tv_tip_3
        )
        for (id in requiredIds) {
            if (view.findViewById<View>(id) == null) {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
        }

        // The root is cast to ConstraintLayout, so a layout with another root type fails here with
        // a ClassCastException; only ten of the checked views are passed to the binding.
        return NoticePermissionDialogBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.action_close),
            view.findViewById(R.id.action_open),
            view.findViewById(R.id.btn_cancel),
            view.findViewById(R.id.btn_ok),
            view.findViewById(R.id.cl_second_check),
            view.findViewById(R.id.ll_tip_3),
            view.findViewById(R.id.tv_count_down),
            view.findViewById(R.id.tv_notification_title),
            view.findViewById(R.id.tv_tip),
            view.findViewById(R.id.tv_tip_3)
        )
    }

    override fun init() {
        val context = requireContext()
        childFragmentManager
        // The pop type is computed now, so changing newUser, firstDay or skipPop after init does
        // not reach the helper.
        val helper = NoticeHelper(context, { dismissOrCallback() }, getPopType(), FragmentCallback(this))
        noticeHelper = helper
        helper.abTag = "Notification_ABtest_Old_Opened"
        // Runs on lifecycleScope because loadConfig is a suspend function; the block stops if the
        // fragment's lifecycle ends first.
        lifecycleScope.launch {
            binding?.apply {
                val cityName = CityLocator.getCurrentCity().cityName
                val fullText = getString(R.string.App_New_Notification_TitleCity, cityName)

                val spannableString = SpannableString(fullText)
                // indexOf finds the first match; if the formatted string does not contain the city
                // name the title is shown uncoloured. For "News in Austin" and "Austin", start is
                // 8 and the span covers 8 to 14.
                val startIndex = fullText.indexOf(cityName)
                if (startIndex >= 0) {
                    spannableString.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.c5)),
                        startIndex,
                        cityName.length + startIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                tvNotificationTitle.text = spannableString
                tvTip.text = getString(R.string.App_New_Notification_Close, getString(R.string.App_Menu_Offline_Setting))
                if (firstDay) {
                    actionClose.setText(R.string.App_Welcome_Skip)
                } else {
                    actionClose.setText(R.string.App_AlertAC_Close)
                }
                // Ten steps three seconds apart toggle the open button's selected state, off on
                // odd steps and on on even ones, so the blink lasts 30 seconds and ends selected.
                configJob = CoroutineScope(Dispatchers.Main).launch {
                    (1..10).forEach { i ->
                        delay(3000L)
                        handler.post {
                            binding?.actionOpen?.isSelected = i % 2 == 0
                        }
                    }
                }

                // The first value is the formatted points for the countdown text, the second the
                // currency amount for the tip row; loadConfig delivers them on the main thread.
                loadConfig { formatPoints, currencyChar ->
                    tvCountDown.text = formatPoints
                    tvTip3.text = currencyChar
                }
            }
        }
    }

    override fun initListener() {
        binding?.apply {
            ViewUtils.setOnClick(actionOpen) {
                checkAndDismiss()
            }
            // The first press stores the no-tip flag (so shouldShow later returns false), opens
            // the second-check panel and hides the tip row; a press while that panel is visible
            // goes on to checkAndDismiss.
            ViewUtils.setOnClick(actionClose) {
                try {
                    MMKV.defaultMMKV()?.encode(KEY_HAS_CLICK_NOTICE_PERMISSION_DIALOG_NO_TIP, true)
                } catch (e: Exception) {
                    e.toString()
                }
                if (clSecondCheck.visibility == View.VISIBLE) {
                    checkAndDismiss()
                } else {
                    clSecondCheck.visibility = View.VISIBLE
                    handler.removeCallbacks(showTipRunnable)
                    llTip3.visibility = View.GONE
                }
            }
            ViewUtils.setOnClick(btnCancel) {
                checkAndDismiss()
            }
            // Same check as reportShown; unlike checkAndDismiss it neither looks at handled nor
            // stores the accept flag.
            ViewUtils.setOnClick(btnOk) {
                val granted = (requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .areNotificationsEnabled()
                if (granted) {
                    dismissOrCallback()
                } else {
                    requestPermission()
                }
            }
        }
    }

    /**
     * Precedence is skipPop, then newUser, then firstDay: skipPop with newUser gives
     * "SkipPop_First", newUser alone gives "NewUser_First_Fullscreen", and no flag gives
     * "FullscreenPage".
     */
    fun getPopType(): String {
        return if (skipPop) {
            if (newUser) {
                "SkipPop_First"
            } else {
                "SkipPop"
            }
        } else if (newUser) {
            "NewUser_First_Fullscreen"
        } else {
            if (firstDay) {
                "Firstday_FullscreenPage"
            } else {
                (NewsApplication.appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).areNotificationsEnabled()
                "FullscreenPage"
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Back key down events are always consumed; only the first down of a press
            // (repeatCount 0) clicks close, so holding the key does not step through the second
            // check repeatedly.
            setOnKeyListener { dialog, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.repeatCount == 0) {
                        binding?.actionClose?.performClick()
                    }
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
    }

    /**
     * Stores today's formatted date and logs the show event with the pop type before the fragment
     * is actually shown.
     */
    override fun show(fragmentManager: FragmentManager) {
        val date = DateUtils.formatDate(System.currentTimeMillis())
        try {
            MMKV.defaultMMKV()?.encode("full_srreen_permission_guide_notice_show", date)
        } catch (e: Exception) {
            e.toString()
        }
        AnalyticsLogger.logEventWithTwoParams(
            "Notification_ABtest_Old_Show",
            "location",
            getPopType()
        )

        super.show(fragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.DialogThemeStatus)
    }

    fun dismissOrCallback() {
        if (callback == null) {
            // Allowing state loss lets the dialog close even after the host has saved its instance
            // state.
            dismissAllowingStateLoss()
        } else {
            handled = true
            callback?.invoke()
        }
    }

    /**
     * Once the callback has taken over, later presses of open, cancel or second-check close do
     * nothing.
     */
    fun checkAndDismiss() {

        if (handled) {
            return
        }
        try {
            // The accept flag is written on every pass, before knowing whether notifications are
            // on.
            MMKV.defaultMMKV()?.encode("KEY_HAS_ACCEPT_PERMISSION", true)
        } catch (e: Exception) {
            e.toString()
        }
        if ((requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .areNotificationsEnabled()
        ) {
            dismissOrCallback()
        } else {

            // Any Throwable from the permission flow is printed and swallowed, leaving the dialog
            // open.
            try {
                requestPermission()
            } catch (t: Throwable) {
                t.printStackTrace()
            }

        }

    }


    /**
     * Stops the tip runnable, any close-button animation and the blink job so none of them touch
     * views after the binding goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(showTipRunnable)
        binding?.actionClose?.animate()?.cancel()
        configJob?.cancel()
    }

    companion object {
        const val KEY_HAS_CLICK_NOTICE_PERMISSION_DIALOG_NO_TIP =
            "key_has_click_notice_permission_dialog_no_tip"
        private const val COUNT_DOWN_POINTS = 500

        /**
         * pointsRatio is the number of points divided into one unit of currency when the opening
         * points are converted.
         */
        data class CountryConfig(
            val currency: String,
            val openingPoints: Int = 500,
            val pointsRatio: Int
        )

        /**
         * Used when the country code has no entry in COUNTRY_CONFIGS; its values match the US
         * entry.
         */
        val DEFAULT_CONFIG = CountryConfig("$", COUNT_DOWN_POINTS, 5025)

        val COUNTRY_CONFIGS = mapOf(
            "US" to CountryConfig("$", COUNT_DOWN_POINTS, 5025),  // United States
            "BR" to CountryConfig("R$", COUNT_DOWN_POINTS, 5263),  // Brazil
            "JP" to CountryConfig("¥", COUNT_DOWN_POINTS, 51),  // Japan
            "KR" to CountryConfig("₩", COUNT_DOWN_POINTS, 7),  // Korea
            "MX" to CountryConfig("Mex$", COUNT_DOWN_POINTS, 2004),  // Mexico
            "CA" to CountryConfig("C$", COUNT_DOWN_POINTS, 3344),  // Canada
            "AU" to CountryConfig("A$", COUNT_DOWN_POINTS, 3344),  // Australia
            "AR" to CountryConfig("₳", COUNT_DOWN_POINTS, 56),  // Argentina
            "CL" to CountryConfig("$", COUNT_DOWN_POINTS, 32),  // Chile
            "CO" to CountryConfig("Col$", COUNT_DOWN_POINTS, 17),  // Colombia
            "VE" to CountryConfig("Bs", COUNT_DOWN_POINTS, 1927),  // Venezuela
            "PE" to CountryConfig("S/.", COUNT_DOWN_POINTS, 16667),  // Peru
            "ID" to CountryConfig("Rp", COUNT_DOWN_POINTS, 3),  // Indonesia
            "NZ" to CountryConfig("NZ$", COUNT_DOWN_POINTS, 2506),  // New Zealand
            "SG" to CountryConfig("S$", COUNT_DOWN_POINTS, 3344),  // Singapore
            "IN" to CountryConfig("₹", COUNT_DOWN_POINTS, 1669),  // India
            "BD" to CountryConfig("৳", COUNT_DOWN_POINTS, 1250)  // Bangladesh
        )


        /**
         * Country comes from the current user's lastCountry, else the saved "key_select_country"
         * value, else "US" when that is empty or unreadable.
         */
        suspend fun loadConfig(progressCallback: (formatPoints: String, currencyChar: String) -> Unit) {
            val currentSelectCountry = UserCenter.getCurrentUser()
            val country = currentSelectCountry?.lastCountry ?: run {
                val savedCountry = try {
                    MMKV.defaultMMKV()?.decodeString("key_select_country") ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                }
                savedCountry.takeUnless { it.isEmpty() } ?: "US"
            }
            val currentUser = UserCenter.getCurrentUser()
            val lastCountry = currentUser?.lastCountry
            val lastCountry2 = try {
                MMKV.defaultMMKV()?.decodeString("key_select_country")
            } catch (e: Exception) {
                e.toString()
            }
            val countryConfig = COUNTRY_CONFIGS[country] ?: DEFAULT_CONFIG
            val taskItem = checkOneTimeTasks().find { it.id == 1 }
            // Points come from the one-time task with id 1; a missing task or zero points both
            // fall back to 500.
            val openingPoints = taskItem?.points?.takeIf { it != 0 } ?: 500

            var currencyInfoJson = ""
            try {
                MMKV.defaultMMKV()?.decodeString("mmkv_key_cache_currency_info")?.let { currencyInfoJson = it }
            } catch (e: Exception) {
                e.toString()
            }
            // An empty cached string makes Gson return null, and a parse error is caught as null,
            // so both lead to the country table below.
            val currencyInfo: CurrencyInfo? = try {
                GsonProvider.gson().fromJson(currencyInfoJson, CurrencyInfo::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }

            var pointsRatio = currencyInfo?.chargeRate ?: 0
            var currencyChar = currencyInfo?.symbol ?: "$"
            // A cached rate wins only when it is positive; otherwise both rate and symbol come
            // from the table, so a cached symbol is dropped with a non-positive rate. Every table
            // ratio is positive, so the division never sees zero.
            if (pointsRatio <= 0) {
                pointsRatio = countryConfig.pointsRatio
                currencyChar = countryConfig.currency
            }

            // Rounded up to two places: 500 points at ratio 5025 gives 0.0995, shown as "$0.10";
            // with the KR ratio 7 it gives 71.428..., shown as "₩71.43".
            val currencyAmount = BigDecimal(openingPoints).divide(BigDecimal(pointsRatio), 2, RoundingMode.CEILING)
            // The pattern always prints two decimals, using the decimal separator of the currency
            // locale.
            val symbols = DecimalFormatSymbols(ViewUtils.currencyLocale())
            val amount = currencyChar + DecimalFormat("0.00", symbols).format(currencyAmount)
            val formatPoints = ViewUtils.formatPoints(openingPoints)
            withContext(Dispatchers.Main) {
                progressCallback(formatPoints, amount)

            }
        }

        /**
         * Reads as not clicked when storage fails, and shows only while notifications are still
         * off.
         */
        fun shouldShow(): Boolean {
            val hasShown = try {
                MMKV.defaultMMKV()?.decodeBool(
                    KEY_HAS_CLICK_NOTICE_PERMISSION_DIALOG_NO_TIP,
                    false
                ) ?: false
            } catch (e: Exception) {
                e.toString()
                false
            }
            if (hasShown) return false

            val granted = (NewsApplication.appContext
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .areNotificationsEnabled()
            return !granted
        }
    }

    fun requestPermission() {
        // Below API 33 notifications need no runtime permission, so the helper handles enabling
        // them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            noticeHelper?.show()
        } else {
            val hasShow = try {
                ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                )
            } catch (t: Throwable) {
                false
            }

            // The system request is used only when a rationale is due; otherwise (never asked, or
            // denied for good) the helper is shown instead.
            if (hasShow) {
                PermissionRequester(activity).apply {
                    addPermission(Manifest.permission.POST_NOTIFICATIONS)
                    request(object : AdEventListener {
                        override fun onDenied(deniedPermissions: ArrayList<Any>, isForever: Boolean) {
                            // A permanent denial falls back to the helper, a one-time denial just
                            // closes.
                            if (isForever) {
                                noticeHelper?.show()
                            } else {
                                dismissOrCallback()
                            }
                        }

                        override fun onGranted(grantedPermissions: ArrayList<Any>, isGranted: Boolean) {
                            // On a real grant it registers messaging, creates channels, completes
                            // the notice task, refreshes the permission status and logs the opened
                            // event before closing.
                            if (isGranted) {
                                val activeApplication = NewsApplication.appContext
                                FCMService.registerFCM()
                                NotificationHelper.createNotificationChannels(activeApplication)
                                updateTaskItem(ActionType.NOTICE_PERMISSION, 0L)
                                PermissionStatusEvent.checkNoticePermissonStatus()
                                AnalyticsLogger.logEventWithTwoParams(
                                    "Notification_ABtest_Old_Opened",
                                    "location",
                                    getPopType()
                                )
                                dismissOrCallback()
                            }
                            // Runs whether or not isGranted is true; the activity report is sent
                            // now if the tracker is initialized, otherwise it is marked pending on
                            // the application.
                            FCMService.registerFCM()
                            if (AnalysisInit.initialized) {
                                AnalyticsLogger.reportNotificationActive()
                            } else {
                                NewsApplication.notificationPending = true
                            }
                        }
                    })
                }
            } else {
                noticeHelper?.show()
            }
        }
    }


}
