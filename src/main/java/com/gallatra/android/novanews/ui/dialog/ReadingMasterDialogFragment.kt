/*
 * Shows the reading campaign announcement once per cached campaign, filling it from the campaign
 * stored in MMKV under mmkv_key_current_reading_activity. show reads that cache and clears
 * isPersistent if the campaign was already announced. It then marks the campaign announced and
 * writes it back before the fragment is added. initViews either dismisses at once or fills the
 * title, remaining time, issue and a highlighted award tip. showWithPreconditionCheck runs
 * separately and loads the campaign through getActivityInfo, which refreshes from the server when
 * the cache is empty or ended. It closes the dialog when no live campaign remains.
 */
package com.gallatra.android.novanews.ui.dialog

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import app.ui.action.ViewEventDispatcher
import app.util2.EventTracker
import app.util2.PreferenceStore
import analytics.setDebouncedClickListener
import api.UserServiceHolder
import com.gallatra.android.novanews.model.reading.ReadActivityInfo
import com.gallatra.android.novanews.model.reading.ReadingActivityBean
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV
import app.ui.binding.RewardViewHolder
import app.db.dao.UiClickHandler
import json.GsonProvider
import app.ui.listeners.ClickDispatcher
import request.RequestConfig
import com.gallatra.android.novanews.R.color as ColorResources
import com.gallatra.android.novanews.R.string as StringRes
import app.util.DismissClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReadingMasterDialogFragment : BaseBindingDialogFragment<RewardViewHolder>() {
    /** Cleared when the campaign data says the dialog may not show; it then closes at once. */
    var isPersistent = false

    init {
        // The init block runs after the property initializer, so every new instance starts with
        // isPersistent true.
        this.isPersistent = true
    }

    override fun createBinding(): RewardViewHolder {
        return RewardViewHolder.inflate(LayoutInflater.from(context))
    }

    override fun initViews() {
        // Returns right after asking to dismiss, so no views are filled and no show event is
        // logged.
        if (!isPersistent) return dismissAllowingStateLoss()
        // Back presses and outside touches do not close the dialog.
        this.isCancelable = false
        EventTracker.instance.logAnalyticsEvent(
            "RewardsCenter_EventPop_Show"
        )
        var activityInfo: ReadingActivityBean?
        try {
            // A missing key leaves the text empty, and Gson turns empty input into null. Malformed
            // JSON throws, and the outer catch also yields null. The same read appears in show and
            // in getActivityInfo.
            var json = ""
            try {
                val stored = MMKV.defaultMMKV().decodeString("mmkv_key_current_reading_activity")
                if (stored != null) {
                    json = stored
                }
            } catch (e: Exception) {
                e.toString()
            }
            activityInfo = GsonProvider.getGson().fromJson(json, ReadingActivityBean::class.java)
        } catch (e: Exception) {
            e.toString()
            activityInfo = null
        }
        activityInfo.toString()

        if (activityInfo != null) {
            val currentBinding = binding
            if (currentBinding != null) {
                val tvEventDesc = currentBinding.tvEventDesc
                currentBinding.ivEventIllustration.setImageResource(activityInfo.dialogHintRes())
                currentBinding.tvTitle.text = activityInfo.showTitle
                val remainingTimeText = activityInfo.getRemainingTime()
                currentBinding.tvRemainingTime.text = remainingTimeText
                // The campaign's issue is inserted into App_Event_PushStart.
                val formattedIssueText = getString(StringRes.App_Event_PushStart, activityInfo.issue)
                currentBinding.tvEventTitle.text = formattedIssueText
                try {
                    val context = currentBinding.root.context
                    val maxAwardText = activityInfo.getMaxAwardDes(context)
                    val eventDescTip = getString(StringRes.App_Event_FirstPopTip, maxAwardText)
                    val spannable = SpannableString(eventDescTip)
                    // Locates the award text inside the full tip so that only that part is colored
                    // and bolded. For a tip "Win up to 500 coins" with the award "500 coins",
                    // start is 10 and end is 19. If the award text is not found, start is -1,
                    // setSpan throws, and the catch leaves the description unset.
                    val start = eventDescTip.indexOf(maxAwardText)
                    val end = start + maxAwardText.length
                    val color = tvEventDesc.context.getColor(ColorResources.reading_rank_color)
                    spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvEventDesc.setText(spannable)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun bindListeners() {
        binding?.btnCheckNow?.setOnClickListener(DismissClickListener(this, 1))
        val currentBinding = binding ?: return
        currentBinding.btnCheckNow.setDebouncedClickListener(UiClickHandler(1, currentBinding, this))
        currentBinding.content.setDebouncedClickListener(ClickDispatcher(6, currentBinding, this))
        currentBinding.actionClose.setDebouncedClickListener(ViewEventDispatcher(this, 1))
    }

    override fun show(manager: FragmentManager) {
        // The cache is read here, before the fragment is added, so the hinted flag decides what
        // the next initViews does.
        var activityInfo: ReadingActivityBean?
        try {
            var json = ""
            try {
                val stored = MMKV.defaultMMKV().decodeString("mmkv_key_current_reading_activity")
                if (stored != null) {
                    json = stored
                }
            } catch (e: Exception) {
                e.toString()
            }
            activityInfo = GsonProvider.getGson().fromJson(json, ReadingActivityBean::class.java)
        } catch (e: Exception) {
            e.toString()
            activityInfo = null
        }
        activityInfo.toString()
        if (activityInfo != null) {
            // An already announced campaign clears isPersistent; the fragment is still shown and
            // then closes itself in initViews.
            if (activityInfo.hinted) isPersistent = false
            // Marking and saving the bean as hinted here sends any later show of the same cached
            // campaign into the branch above.
            activityInfo.setHint(true)
            activityInfo.toString()
            PreferenceStore.put(
                activityInfo,
                "mmkv_key_current_reading_activity"
            )
        }
        super.show(manager)
    }

    /**
     * Run beside the dialog queue: without a campaign, or once it has ended, the dialog closes
     * (or closes as soon as the queue shows it), so the queue goes on.
     */
    suspend fun showWithPreconditionCheck() {
        // May perform a network request, so this suspends and switches to the main thread only for
        // the UI change.
        val info = getActivityInfo()
        if (info == null || info.isEnded) withContext(Dispatchers.Main) {
            // Clearing the flag also covers a dialog that is not yet added: its initViews
            // dismisses it when it is later shown.
            isPersistent = false
            if (isAdded) dismissAllowingStateLoss()
        }
    }

    companion object ActivityInfoLoader {
        /**
         * Reads the same cache as show. The result may be null, a live cached bean, the server's
         * bean, or the old ended bean when the server returns nothing.
         */
        suspend fun getActivityInfo(): ReadingActivityBean? {
            var activityInfo: ReadingActivityBean?
            try {
                var json = ""
                try {
                    val stored = MMKV.defaultMMKV().decodeString("mmkv_key_current_reading_activity")
                    if (stored != null) {
                        json = stored
                    }
                } catch (e: Exception) {
                    e.toString()
                }
                activityInfo = GsonProvider.getGson().fromJson(json, ReadingActivityBean::class.java)
            } catch (e: Exception) {
                e.toString()
                activityInfo = null
            }
            activityInfo.toString()

            // Refresh from the server when nothing is cached or the cached activity has ended
            if (activityInfo != null && !activityInfo.isEnded) {
                return activityInfo
            }
            // The cache is cleared before the request, so a failed request leaves nothing stored
            // even though the ended bean read above is still returned.
            PreferenceStore.put(
                null as ReadingActivityBean?,
                "mmkv_key_current_reading_activity"
            )
            var info: ReadActivityInfo? = null
            val result = UserServiceHolder.instance.executor.request(RequestConfig(3, 14)) {
                it.getLastActivity()
            }
            // A missing response or missing data leaves info null, and the cache stays empty.
            val response = result.value
            if (response != null) {
                info = response.data
            }
            if (info != null) {
                // The server's bean is stored and returned as is, without checking isEnded;
                // showWithPreconditionCheck makes that check itself.
                PreferenceStore.put(
                    info.activityBean,
                    "mmkv_key_current_reading_activity"
                )
                activityInfo = info.activityBean
                info.activityBean.toString()
            }
            return activityInfo
        }
    }
}
