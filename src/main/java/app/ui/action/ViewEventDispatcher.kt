/*
 * Handles many unrelated UI callbacks in one function object, where the integer `branch` fixed at
 * construction picks which handler runs. Each handler casts `target` to the type it expects, such
 * as a dialog, fragment, activity, binding or comment view, and uses `value` as that handler's
 * event or flag. A `target` or `value` of the wrong type makes the cast throw a
 * ClassCastException. The only shared state touched is on the target itself, plus the static
 * `MainLocalFragment.locationState`.
 */
package app.ui.action

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsLogger
import app.util2.ViewUtils
import api.UserCenter
import com.gallatra.android.novanews.R.raw as RawResources
import app.share2.ShareItemType
import app.ui.CommentAnimatorListener
import app.ui.CommentView
import app.ui.binding.CountdownBinding
import app.ui.binding.LocalFragmentBinding
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.core.eventbus.LocalGuideFinishEvent
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.core.eventbus.PreferenceEvent
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.dialog.PermissionHowNoticeDialog
import com.gallatra.android.novanews.ui.dialog.ReadingMasterDialogFragment
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.TimeTrendsTypeSelectDialog
import com.gallatra.android.novanews.ui.election.ElectionHomeFragment
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainLocalFragment
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.push.ForceNewsPushActivity
import com.gallatra.android.novanews.ui.push.WeatherWarningPushActivity
import java.util.ArrayList
import java.util.Objects
import kotlinx.coroutines.launch

// Shared click / event callback; `branch` selects which handler runs on `target`.
class ViewEventDispatcher(val target: Any, val branch: Int) : (Any?) -> Any? {
    /**
     * Any argument is accepted, but branches 5, 6, 8 and 9 cast `value`, so they need a
     * RewardBlockHintPopEvent, LocationEvent, PreferenceEvent or Boolean respectively.
     */
    override fun invoke(value: Any?): Any? {
        when (branch) {
            0 -> {
                val dialog = target as PermissionHowNoticeDialog
                // The close callback runs first and is then cleared, so running this branch again
                // finds null and skips the callback.
                dialog.closeCallback?.invoke()
                dialog.closeCallback = null
                // dismissAllowingStateLoss dismisses even after the host state was saved, instead
                // of throwing.
                dialog.dismissAllowingStateLoss()
            }

            1 -> {
                (target as ReadingMasterDialogFragment).dismissAllowingStateLoss()
            }

            2 -> {
                (target as ShareDialog).handleShareItemClick(ShareItemType.ITEM_FACEBOOK_GROUPS)
            }

            3 -> {
                (target as TimeTrendsTypeSelectDialog).dismissAllowingStateLoss()
            }

            4 -> {
                (target as ElectionHomeFragment).requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            5 -> {
                val event = value as RewardBlockHintPopEvent
                // The popup is shown only for events meant for the main screen; other events are
                // ignored.
                if (event.showAtMain()) {
                    val it = target as HomeDailyFragment
                    // Runs in the fragment's lifecycleScope, so the work is cancelled once that
                    // lifecycle is destroyed.
                    it.lifecycleScope.launch {
                        it.showRewardBlockHintPop()
                    }
                }
            }

            6 -> {
                val event = value as LocationEvent
                event.code
                // Only code 0 is handled; any other location code leaves the fragment untouched.
                if (event.code == 0) {
                    MainLocalFragment.locationState = 0
                    val fragment2 = target as MainLocalFragment
                    // The pager reset is skipped while the activity finishes, and the safe calls
                    // skip it when the binding or pager is null; the refresh and UI update below
                    // still run.
                    if (!fragment2.requireActivity().isFinishing()) {
                        (fragment2.binding as LocalFragmentBinding?)?.viewPager?.setCurrentItem(0, false)
                    }
                    fragment2.refreshLocalNews()
                    fragment2.updateLocationUi()
                }
            }

            7 -> {
                (target as MainWorldFragment).refreshWorldNews()
            }

            8 -> {
                val event = value as PreferenceEvent
                if (event.userLoaded) {
                    var localePreferences: ArrayList<*>? =
                        UserCenter.preferenceCategories
                    // Null categories are treated as an empty list, so a null `cachedChannels`
                    // still compares unequal and triggers a render.
                    if (localePreferences == null) {
                        localePreferences = ArrayList<Any>()
                    }
                    localePreferences.toString()
                    Objects.toString((target as NewsFragment).cachedChannels)
                    // ArrayList equality compares elements in order, so the content is re-rendered
                    // only when the cached channels differ from the loaded categories. When the
                    // user is not loaded, it always renders.
                    if (localePreferences != (target as NewsFragment).cachedChannels) {
                        (target as NewsFragment).renderContent()
                    }
                } else {
                    (target as NewsFragment).renderContent()
                }
            }

            9 -> {
                val hasUnlockedReward = value as Boolean
                val binding = target as CountdownBinding
                if (hasUnlockedReward) {
                    // 0 is View.VISIBLE and 8 is View.GONE, so the red dot is shown only while the
                    // flag is true.
                    binding.vRedDot.visibility = 0
                } else {
                    binding.vRedDot.visibility = 8
                }
            }

            10 -> {
                ForceNewsPushActivity.handleClick(target as ForceNewsPushActivity)
            }

            11 -> {
                val activity = target as WeatherWarningPushActivity
                // The click is logged before the warning data loads and before navigating.
                AnalyticsLogger.logAnalyticsEvent("Sum_BadWeather_ActivityClick")
                activity.loadWarningData()
                val cityCode = activity.cityCode
                // A null city code is sent as 0L; every other argument is the same in both calls.
                val pageSource = if (cityCode != null) {
                    MainActivity
                        .newLocal(10005, cityCode.toLong(), 5, "26", "New_BadWeather_Local")
                } else {
                    MainActivity
                        .newLocal(10005, 0L, 5, "26", "New_BadWeather_Local")
                }
                activity.startActivity(pageSource)
                // The new screen is started before this activity finishes itself with its exit
                // animation.
                activity.finishWithAnimation()
            }

            else -> {
                // Every branch value not matched above, including negatives, treats `target` as a
                // CommentView.
                val view =
                    target as CommentView
                // Play the like animation above the action button, creating the Lottie view on first use.
                if (!view.isLiked()) {
                    // Any exception while building or attaching the animation is printed and
                    // swallowed, so bindData and refreshViews below still run.
                    try {
                        val lottieView2: LottieAnimationView? = view.lottieView
                        val size = view.lottieWidth
                        // The Lottie view is created once and cached on the comment view, and its
                        // listener is added only at creation, so it is never registered twice.
                        if (lottieView2 == null) {
                            val lottieView3 = LottieAnimationView(view.context).apply {
                                layoutParams = ConstraintLayout.LayoutParams(size, size)
                                setAnimation(RawResources.json_dianzan)
                                repeatCount = 0
                            }
                            view.lottieView = lottieView3
                            lottieView3.addAnimatorListener(
                                CommentAnimatorListener(
                                    view
                                )
                            )
                        }
                        val lottieView = view.lottieView
                        val binding = view.binding
                        if (lottieView != null && binding != null) {
                            val parent = binding.root.parent
                            val btn = binding.actionLike
                            // The view is positioned only when the binding root sits in a
                            // CommentView whose parent is a ConstraintLayout; otherwise it is
                            // played without being attached here.
                            if (parent is CommentView && parent.parent is ConstraintLayout) {
                                val parentParent = parent.parent as ConstraintLayout
                                // A view already added by an earlier like is just made visible
                                // again, which avoids adding it to the layout twice.
                                if (parentParent.indexOfChild(lottieView) != -1) {
                                    view.lottieView?.visibility = View.VISIBLE
                                } else {
                                    view.lottieView?.let { lottie ->
                                        val layoutParams =
                                            lottie.layoutParams as ConstraintLayout.LayoutParams
                                        // Centres the animation over the button: for left 100,
                                        // right 180 and size 60, the result is 140 − 30 = 110 px.
                                        val left = (btn.left + btn.right) / 2f - size / 2f
                                        layoutParams.bottomToBottom = parent.id
                                        layoutParams.startToStart = parent.id
                                        layoutParams.leftMargin = left.toInt()
                                        // The bottom margin of the button height plus 10 dp lifts
                                        // the animation above the button, measured from the
                                        // parent's bottom.
                                        layoutParams.bottomMargin =
                                            btn.height + ViewUtils.dpToPx(10).toInt()
                                        parentParent.addView(lottie)
                                    }
                                }
                            }
                            view.lottieView?.playAnimation()
                            // The like button is disabled once the animation starts; this method
                            // never re-enables it.
                            btn.isEnabled = false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The comment is rebound and refreshed whether or not it was already liked.
                view.bindData()
                view.refreshViews()
            }
        }
        // Every branch returns Unit.
        return Unit
    }
}
