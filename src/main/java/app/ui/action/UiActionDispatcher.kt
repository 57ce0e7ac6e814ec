/*
 * Implements one function-typed callback that switches on caseIndex to run one of twelve UI
 * actions against target, casting target, and sometimes value, to the type that branch expects.
 * The branches cover permission and upgrade dialogs, a city-not-found popup, red-dot visibility, a
 * location-failure fallback, loader and notice launches, and navigation to followed media and
 * preference settings. Every branch returns Unit. A cast that meets the wrong type throws
 * ClassCastException.
 */
package app.ui.action

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.actions.DialogActionHandler
import app.callbacks.DialogCallbackHandler
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.dialog.PermissionFsiRetentionDialog
import com.gallatra.android.novanews.ui.dialog.ReadMediaImagesPermissionDialog
import com.gallatra.android.novanews.ui.dialog.UpgradedDialogFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.MainLocalFragmentLoader
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.me.follow.FollowedMediaActivity
import com.gallatra.android.novanews.ui.post.PostQuoteActivity
import com.gallatra.android.novanews.ui.settings.PreferenceSettingsActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import util.showToast
import app.ui.binding.GuideBinding
import app.ui.binding.HomeDailyBinding
import app.ui.binding.PostQuoteBinding
import app.popup.CityNoFindTipPop
import app.home.GetNoticeRemindJob.GetNoticeRemindStep
import app.home.MeViewModel
import app.home.NoticeViewModel

/**
 * Shared callback: [caseIndex] selects the action, [target] is the object it acts on.
 */
class UiActionDispatcher(val target: Any?, val caseIndex: Int) : (Any?) -> Any? {
    /**
     * caseIndex is fixed at construction. Only cases 4 and 6 read value, casting it to Boolean and
     * RewardBlockHintPopEvent.
     */
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                EventTracker.logEvent("AllFullScreen_Reject_Click")
                val dialog = PermissionFsiRetentionDialog()
                val fragment = target as PermissionAcceptAllDialog
                // Both the confirm and the cancel handler of the retention dialog are built around
                // the same permission dialog fragment, with indexes 13 and 12.
                dialog.onConfirm = DialogActionHandler(fragment, 13)
                dialog.onCancel = DialogCallbackHandler(fragment, 12)
                dialog.showDialog(fragment.parentFragmentManager)
            }
            1 -> (target as ReadMediaImagesPermissionDialog).requestPermission()
            2 -> {
                EventTracker.logEvent("Update2_Dialog_Iknown_Click")
                (target as UpgradedDialogFragment).dismissAllowingStateLoss()
            }
            3 -> {
                EventTracker.logEvent("Citynofind_Feedback_Click")
                val pop = target as CityNoFindTipPop
                val onFeedbackClick = pop.onFeedbackClick
                // The feedback callback is optional, and the popup is dismissed whether or not one
                // is set.
                if (onFeedbackClick != null) {
                    onFeedbackClick.invoke()
                }
                pop.dismiss()
            }
            4 -> {
                val isVisible = value as Boolean
                // When the binding or its header is null, the update is skipped silently instead
                // of failing.
                val binding = (target as HomeDailyFragment).binding as HomeDailyBinding?
                if (binding != null) {
                    val header = binding.header
                    if (header != null) {
                        val redDot = header.vRedDot
                        // GONE rather than INVISIBLE, so the dot also gives up its layout space
                        // when hidden.
                        if (isVisible) {
                            redDot.visibility = View.VISIBLE
                        } else {
                            redDot.visibility = View.GONE
                        }
                    }
                }
            }
            5 -> {
                val activity = target as LocationGuideActivity
                // The order is: hide the bottom loading row, toast the failure string, then open
                // city selection.
                val llBottomLoading = (activity.binding as GuideBinding).llBottomLoading
                llBottomLoading.visibility = View.GONE
                showToast(StringRes.App_Location_Failed)
                activity.showCitySelect()
            }
            6 -> {
                val event = value as RewardBlockHintPopEvent
                // Only events whose from equals "Local_NoADIcon" start the loader. Events from any
                // other source are ignored.
                if (event.from == "Local_NoADIcon") {
                    val fragment = target as MainLocalFragment
                    // The loader runs in the fragment's lifecycleScope, so it is cancelled when
                    // that lifecycle is destroyed.
                    fragment.lifecycleScope.launch(block = MainLocalFragmentLoader(fragment))
                }
            }
            7 -> {
                EventTracker.logEvent("Me_Followed_Click")
                val activity = (target as MeFragment).requireActivity()
                val intent = Intent(activity, FollowedMediaActivity::class.java)
                intent.putExtra("intent_param_arg", "Me")
                activity.startActivity(intent)
            }
            // The notice step is launched in NewsCoroutineScopes.appScope, not in a scope of the
            // view model, and receives the view model as its argument.
            8 -> NewsCoroutineScopes.appScope.launch { GetNoticeRemindStep(target as MeViewModel).run() }
            9 -> {
                val fragment = target as NewsFragment
                // first click marks the preference guide as shown
                val key = fragment.preferenceGuideKey
                var shown = false
                try {
                    // If the read fails, shown stays false, so the guide is treated as unseen and
                    // the flag write is attempted.
                    shown = MMKV.defaultMMKV().decodeBool(key, false)
                } catch (e: Exception) {
                    e.toString()
                }
                if (!shown) {
                    val guideKey = fragment.preferenceGuideKey
                    try {
                        // A failed write is swallowed, and the guide update below still runs.
                        MMKV.defaultMMKV().encode(guideKey, true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    // Runs only when the flag was not already set, so later clicks go straight to
                    // navigation.
                    fragment.updatePreferenceGuide()
                }
                val activity = fragment.activity
                // activity is null when the fragment is not attached. Navigation is then skipped,
                // but the flag handling above has already run.
                if (activity != null) {
                    val intent = Intent(activity, PreferenceSettingsActivity::class.java)
                    intent.putExtra("KEY_FROM", "Home")
                    activity.startActivity(intent)
                }
            }
            // postValue may be called from any thread and delivers the empty list to observers on
            // the main thread.
            10 -> (target as NoticeViewModel).notices.postValue(ArrayList())
            else -> ((target as PostQuoteActivity).binding as PostQuoteBinding).etContent.setText("")
        }
        // Every branch ends here, including else, which takes any caseIndex outside 0 to 10
        // (negatives too) and clears the PostQuoteActivity content field.
        return Unit
    }
}
