/*
 * Decides which prompt dialogs to show on news detail, weather detail and hot news screens,
 * reading its flags from PreferenceStore and MMKV. It queues update, rating, Google review,
 * ad-block guide, reading master and subclass dialogs in a DialogStack. onCreate fills the queue
 * and schedules its first showNext on the main thread. onPause and onResume set the queue's
 * isResumed flag, and onResume calls showNext again. Every subclass also wraps its context with
 * LocaleManager, finishes on certain event-bus events, pads its top content by the system-bar
 * inset, and recreates itself when uiMode changes.
 */
package app.model.reaction

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ads2.AdManager
import eventbus.EventBus
import eventbus.EventBusHolder
import json.GsonProvider
import app.locale.LocaleManager
import app.text.TextUtils2
import app.ui.actions.NewsHtmlParagraphViewHolder
import utils.CoroutineErrorHandler
import app.util2.DateUtils
import app.util2.DialogStack
import app.util2.EventTracker
import app.util2.PreferenceStore
import app.util2.ViewUtils
import com.gallatra.android.novanews.AppLifecycleTracker
import com.gallatra.android.novanews.core.eventbus.BrowserModeChangeEvent
import com.gallatra.android.novanews.core.eventbus.FinishAcEvent
import com.gallatra.android.novanews.core.eventbus.GoogleReviewEvent
import com.gallatra.android.novanews.core.eventbus.RewardBlockedAdEvent
import com.gallatra.android.novanews.network.rsp.UpdateVersion
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.BlockAdsDialogFragment
import com.gallatra.android.novanews.ui.dialog.GoogleReviewDialogFragment
import com.gallatra.android.novanews.ui.dialog.RateDialogFragment
import com.gallatra.android.novanews.ui.dialog.ReadingMasterDialogFragment
import com.gallatra.android.novanews.ui.dialog.UpdateDialogFragment
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.news.hot.HotNewsActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class DialogQueueActivity<T : ViewBinding> : BaseActivity<T>() {
    /**
     * Stays null unless onCreate chose an update, rating, Google review or block-ads dialog, or
     * createExtraDialogs returned something; onPause and onResume reach it only through safe
     * calls.
     */
    var dialogQueueManager: DialogStack? = null
    var rateDialog: RateDialogFragment? = null
    var googleReviewDialog: GoogleReviewDialogFragment? = null
    var updateDialog: UpdateDialogFragment? = null
    var blockAdsDialog: BlockAdsDialogFragment? = null

    /**
     * This is a non-open val fixed at true, so onResume always calls showNext on an existing
     * queue.
     */
    val queueEnabled: Boolean = true
    /**
     * A non-empty result is enough by itself to build the queue; these dialogs are added last,
     * after the reading master dialog.
     */
    open fun createExtraDialogs(): ArrayList<DialogFragment> = ArrayList()

    companion object {
        @JvmStatic
        fun hideSystemUi(activity: DialogQueueActivity<*>) {
            var systemUi: Int = activity.window.decorView.systemUiVisibility
            systemUi = systemUi or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            systemUi = systemUi or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            activity.window.decorView.systemUiVisibility = systemUi
            activity.window.statusBarColor = Color.TRANSPARENT
            activity.actionBar?.hide()
        }
    }

    /**
     * Starts MainActivity only when no MainActivity is found in
     * AppLifecycleTracker.resumedActivities; a MainActivity missing from that list does not count.
     */
    fun openMainIfNeeded() {
        var foreground = AppLifecycleTracker.inForeground
        val findMain = AppLifecycleTracker.resumedActivities.firstOrNull { it is com.gallatra.android.novanews.ui.MainActivity }
        if (findMain == null) {
            startActivity(
                Intent(this, com.gallatra.android.novanews.ui.MainActivity::class.java)
            )
        }
    }

    /**
     * This is final, so every subclass gets its resources through the context returned by
     * LocaleManager.wrapContext; an exception is printed, not rethrown.
     */
    final override fun attachBaseContext(newBase: Context) {
        try {
            super.attachBaseContext(LocaleManager.wrapContext(newBase))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These are refreshed from the live configuration in onResume and compared with each incoming
     * configuration in onConfigurationChanged.
     */
    var lastOrientation: Int = Configuration.ORIENTATION_PORTRAIT
    var lastUiMode = Configuration.UI_MODE_NIGHT_NO
    /**
     * One call handles either a rotation or a uiMode change, never both: if portrait turns to
     * landscape while night mode also flips, only lastOrientation is updated and the method
     * returns.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            val lastUiMode = resources.configuration.uiMode

            val orientation = newConfig.orientation

            // a rotation only updates the stored orientation
            if (lastOrientation != orientation) {
                lastOrientation = orientation
                return
            } else {
                // This is true only when the tracker's current activity has the same runtime class
                // as this one; for NewsDetailActivity it also sets the MMKV flag on a uiMode
                // change.
                val isDetailPage = AppLifecycleTracker.currentActivity?.get()?.javaClass == this.javaClass
                if (isDetailPage && this.lastUiMode != newConfig.uiMode) {
                    val previousLiveActiivty =
                        AppLifecycleTracker.currentActivity?.get()
                    ViewUtils.clearCache()
                    if (this is NewsDetailActivity) {
                        try {
                            MMKV.defaultMMKV().encode(
                                "change_daynight_news_detail_page",
                                true
                            )
                        } catch (e: Exception) {
                            // A failed write is swallowed, so the theme handling below still runs.
                            e.toString()
                        }
                    }
                }
                // day/night switch: drop cached theme-dependent state and rebuild the screen
                if (this.lastUiMode != newConfig.uiMode) {
                    // The whole uiMode int is compared, so a change in any of its bits counts
                    // here, not only the night bits; these statics are process-wide, so every
                    // screen loses these caches.
                    ViewUtils.cache = null
                    TextUtils2.bottomLayer = null
                    TextUtils2.topLayer = null
                    NewsHtmlParagraphViewHolder.cachedParagraph = ""
                    EventTracker.lastReportTime = null
                    recreate()
                }
                // This is stored after recreate() is requested, so a repeated callback with the
                // same mode does not recreate again.
                this.lastUiMode = newConfig.uiMode
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override
    /**
     * The dialog selection runs only for the three detail-type screens; the event-bus observers
     * and inset padding below apply to every subclass.
     */
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (this is NewsDetailActivity || this is WeatherDetailActivity || this is HotNewsActivity) {
            val now = DateUtils.formatDate(System.currentTimeMillis())
            // When the user has already rated, neither the rating dialog nor the Google review
            // dialog is built.
            val hasRated = PreferenceStore.getBoolean("grade_done", false)
            if (hasRated) {
                rateDialog = null
            } else {
                val lastDismissDate =
                    DateUtils.formatDate(PreferenceStore.getLong("grade_review_dismiss_time", 0L))

                // Both dates go through DateUtils.formatDate; when the dismiss time formats to the
                // same string as now, no rating or review prompt is built on this pass.
                if (lastDismissDate != now) {
                    val gradeViewed = PreferenceStore.getFlag("grade_view")
                    val guideReviewShowed = PreferenceStore.getFlag("show_guide_review")
                    val closeReview = PreferenceStore.getBoolean("grade_review_closeD_action", false)

                    // Rules are checked in declaration order. A missing or unreadable switchKey
                    // counts as on, and a missing triggerKey counts as off. The first rule with
                    // both set wins, and its from becomes "Add" if the close action was recorded.
                    for (rule in RateDialogFragment.RateRule.entries) {
                        val isRead = try {
                            MMKV.defaultMMKV().decodeBool(rule.switchKey, true)
                        } catch (e: Exception) {
                            e.toString()
                            true
                        }
                        if (isRead) {
                            val isUnRead = try {
                                MMKV.defaultMMKV().decodeBool(rule.triggerKey, false)
                            } catch (e: Exception) {
                                e.toString()
                                false
                            }
                            if (isUnRead) {
                                rateDialog = RateDialogFragment().also {
                                    it.from = if (closeReview) "Add" else rule.from
                                }
                                break
                            }
                        }
                    }

                    // This replaces any rule match: with grade_view unset and show_guide_review
                    // set, from is "Second", or "Add" once grade_review_closeD_action is true.
                    if (!gradeViewed && guideReviewShowed) {
                        rateDialog = RateDialogFragment().also {
                            it.from = if (!closeReview) "Second" else "Add"
                        }
                    } else if (rateDialog == null) {
                        rateDialog = null
                        val lastRateCloseTime = try {
                            MMKV.defaultMMKV().decodeLong("grade_review_dismiss_time")
                        } catch (e: Exception) {
                            e.toString()
                            0L
                        }
                        DateUtils.formatDateTimeIso(lastRateCloseTime)

                        // A value of 0 means no dismiss time is stored, so the Google review path
                        // is skipped.
                        if (lastRateCloseTime != 0L) {
                            // Subtracting one means getDaysSince must return at least 8: 8 gives
                            // 7, which passes the check only while grade_review_has_show_google is
                            // false.
                            val daysSinceClose = DateUtils.getDaysSince(lastRateCloseTime) - 1
                            val hasShownGoogle = try {
                                MMKV.defaultMMKV().decodeBool("grade_review_has_show_google", false)
                            } catch (e: Exception) {
                                e.toString()
                                false
                            }
                            if (daysSinceClose >= 7 && !hasShownGoogle) {
                                googleReviewDialog = GoogleReviewDialogFragment()
                            }
                        }
                    }
                } else {
                    rateDialog = null
                }
            }

            // A read failure becomes an empty string, and a Gson parse failure becomes null; an
            // update dialog is built only when parsing yields an UpdateVersion object.
            val updateStr = try {
                MMKV.defaultMMKV().decodeString("key_force_update_version") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            var updateVersion = try {
                GsonProvider.getGson().fromJson(updateStr, UpdateVersion::class.java)
            } catch (e: Exception) {
                e.toString()
                null
            }
            if (updateVersion != null) {
                updateDialog = UpdateDialogFragment()
            }

            // The ad-block guide is considered only when no rating or review dialog was chosen,
            // when DateUtils.isToday rejects the first-open time, when AdManager does not skip
            // ads, and when the guide flag is unset.
            if (rateDialog == null && googleReviewDialog == null) {
                val firstOpen = try {
                    MMKV.defaultMMKV().decodeLong("first_open_app_time")
                } catch (e: Exception) {
                    e.toString()
                    0L
                }
                if (!DateUtils.isToday(firstOpen)) {
                    if (!AdManager.shouldSkipAds()) {
                        val isGuideShown = try {
                            MMKV.defaultMMKV().decodeBool("mmkv_key_ad_block_guide_show", false)
                        } catch (e: Exception) {
                            e.toString()
                            false
                        }
                        if (!isGuideShown) {
                            blockAdsDialog = BlockAdsDialogFragment.Launcher.create()
                        }
                    }
                }
            }

            // This instance is always created but is queued only if the queue is built;
            // showWithPreconditionCheck below is launched for it either way.
            val readingMasterDialog = ReadingMasterDialogFragment()
            val extraDialogs = createExtraDialogs()
            // The reading master dialog alone does not cause a queue to be built.
            if (updateDialog != null || rateDialog != null || blockAdsDialog != null || googleReviewDialog != null || extraDialogs.isNotEmpty()) {
                val queue = DialogStack()
                dialogQueueManager = queue

                // Queue order is update, rating, Google review, block-ads, reading master, then
                // extras; only the rating dialog gets a reference back to the queue.
                updateDialog?.let { queue.add(it) }
                rateDialog?.let {
                    it.dialogStack = queue
                    queue.add(it)
                }
                googleReviewDialog?.let { queue.add(it) }
                blockAdsDialog?.let { queue.add(it) }
                queue.add(readingMasterDialog)
                extraDialogs.forEach { queue.add(it) }

                // The fragment manager, source name, root view and start index are all set before
                // showNext runs.
                val root = binding.root
                queue.fragmentManager = supportFragmentManager
                queue.from = javaClass.simpleName
                queue.rootView = root
                queue.index = 0
                // Because of the dispatch hop, showNext runs on the main thread in a later
                // dispatch, not inside onCreate.
                lifecycleScope.launch(Dispatchers.IO) {
                    withContext(Dispatchers.Main) {
                        queue.showNext()
                    }
                }
            }

            // The check runs on the IO dispatcher, and CoroutineErrorHandler receives anything
            // this coroutine throws.
            lifecycleScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
                readingMasterDialog.showWithPreconditionCheck()
            }
        }

        (EventBusHolder.get() as EventBus?)?.observe(
            this,
            FinishAcEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { _: Any -> finish() }
        (EventBusHolder.get() as EventBus?)?.observe(
            this,
            BrowserModeChangeEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { _: Any -> finish() }
        (EventBusHolder.get() as EventBus?)?.observe(
            this,
            RewardBlockedAdEvent::class.java.name,
            Lifecycle.State.CREATED,
            Dispatchers.Main.immediate,
            false
        ) { _: Any ->
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                // Above, FinishAcEvent and BrowserModeChangeEvent finish every subclass. Here a
                // fresh reading master dialog is shown, outside the queue, only while the activity
                // is resumed.
                val readingMasterDialog = ReadingMasterDialogFragment()
                readingMasterDialog.show(
                    supportFragmentManager,
                    "reading_master_dialog"
                )
            }
        }
        // MainActivity does not observe GoogleReviewEvent; every other subclass finishes when it
        // arrives.
        if (this !is MainActivity) {
            (EventBusHolder.get() as EventBus?)?.observe(
                this,
                GoogleReviewEvent::class.java.name,
                Lifecycle.State.CREATED,
                Dispatchers.Main.immediate,
                false
            ) { _: Any -> finish() }
        }

        // push the top content below the status bar
        if (hasToolbar()) {
            // Only the top padding is replaced with the system-bar top inset, and the insets are
            // returned unchanged so they keep dispatching. The target is the toolbar first, then
            // contentContainer, then the root.
            ViewCompat.setOnApplyWindowInsetsListener(mToolbarBinding.toolbar) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(view.paddingLeft, bars.top, view.paddingRight, view.paddingBottom)
                insets
            }
        } else {
            val backView = contentContainer
            if (backView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(backView) { view, insets ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    view.setPadding(view.paddingLeft, bars.top, view.paddingRight, view.paddingBottom)
                    insets
                }
            } else if (!isCommentPage()) {
                // A comment page with no toolbar and no contentContainer gets no top padding.
                ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
                    val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    view.setPadding(view.paddingLeft, bars.top, view.paddingRight, view.paddingBottom)
                    insets
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The queue is told the activity is no longer resumed; onResume sets the flag back before
        // showing the next dialog.
        dialogQueueManager?.isResumed = false
    }

    override
    fun onResume() {
        super.onResume()
        // For screens other than these four, any pending interstitial count is reset to zero on
        // every resume.
        if (this !is NewsDetailActivity && this !is MainActivity && this !is WeatherDetailActivity && this !is HotNewsActivity) {
            if (AdManager.pendingInterstitialCount > 0) {
                AdManager.pendingInterstitialCount = 0
            }
        }
        // These are re-read here so that onConfigurationChanged compares against the configuration
        // in force when the screen came back.
        lastOrientation = resources.configuration.orientation
        this.lastUiMode = resources.configuration.uiMode

        // showNext is called on every resume, so the queue can continue after a dialog or a pause
        // interrupted it.
        dialogQueueManager?.let {
            it.isResumed = true
            if (queueEnabled) {
                it.showNext()
            }
        }
    }

    var flag = false
}
