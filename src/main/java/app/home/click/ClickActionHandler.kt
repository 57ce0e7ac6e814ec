/*
 * Runs a callback whose work depends on the runtime type of the bound target. Each target type
 * reads param differently: a Boolean network flag, an ActionResult triple, an event, a NewsApi, a
 * View, or nothing at all. The type checks are separate ifs rather than else-ifs, so a target that
 * matches several types runs every matching block in order. Every path returns Unit except the
 * PostFeedViewModel branch, which returns the API call's result. Casts on param are unchecked, so
 * a param of the wrong type throws ClassCastException unless the cast sits inside a try.
 */
package app.home.click

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.adapter.holder.HotSearchViewHolder
import api.NewsApi
import app.data.ActionResult
import app.home.UiClickDispatcher
import app.model.reaction.ClickAction
import app.popup.AddDeskWidgetTipPop
import app.post.PostFeedViewModel
import app.push.BasePushActivity
import app.util2.DateUtils
import app.util2.EventTracker
import app.util2.setThrottledClickListener
import com.gallatra.android.novanews.core.eventbus.RewardBlockHintPopEvent
import com.gallatra.android.novanews.deskwidget.DeskWidgetHelper
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.SubjectResp
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.election.ElectionCandidateMoreActivity
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.en.PersonDetailActivity
import com.gallatra.android.novanews.ui.modifynickname.ModifyNickNameActivity
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.post.PostQuoteActivity
import com.gallatra.android.novanews.ui.post.SubjectNewsActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Click and event callbacks; the work done depends on the type of the bound target.
 */
class ClickActionHandler(val target: Any) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        if (target is ElectionCandidateMoreActivity) {
            with(target) {
                // A non-Boolean param throws here. When param is true, the candidates load on the
                // IO dispatcher; when it is false, the no-network view is attached to the root.
                param as Boolean
                if (param) {
                    lifecycleScope.launch(Dispatchers.IO) {
                        loadElectionCandidates()
                    }
                } else {
                    noNetworkView.attachTo(binding.root)
                }
            }
        }
        if (target is AddDeskWidgetTipPop) {
            try {
                // The done flag is written first. If the store fails, the error is dropped and the
                // widget tip still shows.
                MMKV.defaultMMKV()!!.encode("key_has_do_action_news_widget_tip", true)
            } catch (e: Exception) {
                e.toString()
            }
            target.run {
                DeskWidgetHelper.showWidgetTip(fragmentManager, DeskWidgetHelper.DeskWidgetSource.WidgetPopNews)
                // The popup is dismissed only after the widget tip has been handed its fragment
                // manager.
                dismiss()
            }
        }
        if (target is HomeDailyFragment) {
            with(target) {
                // This cast sits outside the try, so a param that is not an ActionResult escapes;
                // the casts of its three fields are caught below. first says whether to show the
                // tip, second whether the data is empty, and third is the top news, which may be
                // null.
                param as ActionResult<*, *, *>
                try {
                    val compareTime = param.first as Boolean
                    val isDataEmpty = param.second as Boolean
                    val currTopNews = param.third as News?

                    HomeDailyFragment.lastNews = currTopNews
                    // tipShown is set for every well-formed result, even when compareTime is false
                    // and the tip ends up hidden.
                    tipShown = true
                    if (compareTime) {
                        viewModel.tipVisible.value = true
                        // This is the stored time checked against today below. A failed read
                        // yields 0L instead of aborting the branch.
                        val lastTipHistoryNews = try {
                            MMKV.defaultMMKV()!!.decodeLong("key_last_tip_history_news_time")
                        } catch (e: Exception) {
                            e.toString()
                            0L
                        }
                        // The listener is set only while the view binding exists. This fragment
                        // passes index 0, while NewsFragment passes 4.
                        binding?.let {
                            it.tipLayout.tipButton.setThrottledClickListener(UiClickDispatcher(this, 0))
                        }
                        // For example, empty data with a stored time from yesterday shows the
                        // popup. A stored time from today, or non-empty data, hides the popup and
                        // refreshes the tabs.
                        if (isDataEmpty && !DateUtils.isToday(lastTipHistoryNews)) {
                            viewModel.popVisible.value = true
                            if (binding != null) {
                                val currentActivity = activity
                                // popVisible is set either way, but the history tip is shown only
                                // while the binding exists and the host activity is alive and not
                                // finishing.
                                if (currentActivity != null && !currentActivity.isDestroyed && !currentActivity.isFinishing) {
                                    showHistoryTip()
                                }
                            }
                        } else {
                            viewModel.popVisible.value = false
                            (activity as? MainActivity)?.updateTabs()
                        }
                    } else {
                        viewModel.tipVisible.value = false
                        (activity as? MainActivity)?.updateTabs()
                    }
                } catch (e: Throwable) {
                    // Any failure in the field casts or the updates is printed and then ignored,
                    // so state already changed before the failure stays changed.
                    e.printStackTrace()
                }
            }
        }
        if (target is MainWorldFragment) {
            // This cast is unchecked. Only events from Local_NoADIcon start the popup load, which
            // runs on the fragment's lifecycle scope.
            val event = param as RewardBlockHintPopEvent
            if (event.from == "Local_NoADIcon") {
                with(target) {
                    lifecycleScope.launch {
                        loadNoAdIconPop()
                    }
                }
            }
        }
        if (target is MeFragment) {
            // The event is logged before the activity lookup, and requireActivity throws if the
            // fragment is detached.
            EventTracker.logEvent("Me_EditNickname")
            val context: Context = target.requireActivity()
            val intent = Intent(context, ModifyNickNameActivity::class.java)
            if (context == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        // This follows the same flow as the HomeDailyFragment branch, except that tipShown is not
        // set and the tip button passes index 4.
        if (target is NewsFragment) {
            with(target) {
                param as ActionResult<*, *, *>
                try {
                    val compareTime = param.first as Boolean
                    val isDataEmpty = param.second as Boolean
                    val currTopNews = param.third as News?

                    NewsFragment.lastNews = currTopNews
                    if (compareTime) {
                        viewModel.tipVisible.value = true
                        val lastTipHistoryNews = try {
                            MMKV.defaultMMKV()!!.decodeLong("key_last_tip_history_news_time")
                        } catch (e: Exception) {
                            e.toString()
                            0L
                        }
                        binding?.let {
                            it.tipLayout.tipButton.setThrottledClickListener(UiClickDispatcher(this, 4))
                        }
                        if (isDataEmpty && !DateUtils.isToday(lastTipHistoryNews)) {
                            viewModel.popVisible.value = true
                            if (binding != null) {
                                val currentActivity = activity
                                if (currentActivity != null && !currentActivity.isDestroyed && !currentActivity.isFinishing) {
                                    showHistoryTip()
                                }
                            }
                        } else {
                            viewModel.popVisible.value = false
                            (activity as? MainActivity)?.updateTabs()
                        }
                    } else {
                        viewModel.tipVisible.value = false
                        (activity as? MainActivity)?.updateTabs()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        if (target is PostActivity) {
            EventTracker.logEvent("Post_ApplyLink_Click")
            // The quote screen is launched through the activity's own launcher, so its result is
            // delivered back there.
            target.quoteLauncher.launch(Intent(target, PostQuoteActivity::class.java))
        }
        if (target is PostFeedViewModel) {
            with(target) {
                var token = hashMapOf<String, Any?>()
                // pageToken may be null. A null or empty token sends refresh_mode 0 and any other
                // token sends 1; for example, token "abc" gives 1.
                token["token"] = pageToken
                token["refresh_mode"] = if (!TextUtils.isEmpty(pageToken)) 1 else 0
                // param must be the NewsApi. This is the only branch that returns early, so the
                // later type checks never run for this target.
                return (param as NewsApi).getUgcByCountry(token)
            }
        }
        if (target is SubjectNewsActivity) {
            with(target) {
                // Nothing is logged or started once the activity is destroyed or finishing.
                if (!isDestroyed && !isFinishing) {
                    EventTracker.logEventWithTwoParams("Home_Post_Click", "From", "TagPosts")
                    val resp = SubjectResp(subjectId, subjectName)
                    PostActivity.start(this, subject = resp)
                }
            }
        }
        if (target is BasePushActivity) {
            with(target) {
                // onExtraInit runs before pushFrom is read below.
                onExtraInit()
                // Only these three sources log an extra close event, and both CrimeMap sources
                // share the same event name. Every source, listed or not, also logs the generic
                // close event below.
                when (pushFrom) {
                    "New_CrimeMap_Local" -> EventTracker.logEventWithTwoParams(
                        event_name = "CrimeMap_AC_Close_Click",
                        param1 = "location",
                        param2 = "Home"
                    )
                    "New_ForceNews_Local" -> EventTracker.logEventWithTwoParams(
                        event_name = "News_AC_Close_Click",
                        param1 = "location",
                        param2 = "Home"
                    )
                    "New_CrimeMap" -> EventTracker.logEventWithTwoParams(
                        event_name = "CrimeMap_AC_Close_Click",
                        param1 = "location",
                        param2 = "Home"
                    )
                }
                EventTracker.logEventWithParams("FullScreen_AC_Close_Click", "location", "Home", "From", pushFrom)
                // The activity finishes only after both events have been logged.
                finish()
            }
        }
        if (target is HotSearchViewHolder.HotSearchItemViewHolder) {
            with(target) {
                // A null item skips the callback. param must be the clicked View, which is passed
                // on together with the hot-words action.
                item?.let {
                    onClickListener.invoke(param as View, it, ClickAction.CLICK_HOT_WORDS)
                }
            }
        }
        if (target is PersonDetailActivity) {
            with(target) {
                // Nothing opens when personDetail is null. Otherwise its link, which may itself be
                // null, goes to the browser screen in mode 7 with the before-ad flag set to false.
                personDetail?.let { detail ->
                    val linkUrl = detail.linkUrl
                    val intent = Intent(this, NewsLinkActivity::class.java)
                    intent.putExtra("INTENT_KEY_BROWSER_MODE", 7)
                    intent.putExtra("INTENT_KEY_BROWSER_URL", linkUrl)
                    intent.putExtra("INTENT_KEY_SHOW_BEFORE_AD", false)
                    startActivity(intent)
                }
            }
        }
        // Unit is returned for every target except PostFeedViewModel, including when no branch
        // matched.
        return Unit
    }
}

/** The posts page's request with the map ClickActionHandler builds (its token may be null). */
@Suppress("UNCHECKED_CAST")
fun NewsApi.getUgcByCountry(map: HashMap<String, Any?>) = getUgcByCountry(map as HashMap<String, Any>)
