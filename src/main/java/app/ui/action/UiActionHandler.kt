/*
 * Routes one-argument callbacks for many screens through a single function object. The constructor
 * fixes a target and an action id, and each invoke casts both the target and the argument to the
 * types that id expects, so a mismatched pairing fails with a ClassCastException. Most ids perform
 * a side effect and return Unit; id 2 returns the candidate news call and id 4 returns a Boolean.
 */
package app.ui.action

import app.util2.EventTracker
import app.ui.binding.dateView
import app.util2.NewsFilter
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import api.NewsApi
import app.callbacks.GuideSource
import app.home.BooleanStateViewModel
import app.model.reaction.ClickAction
import app.news.detail.NewsNavigator
import app.adapter.holder.LineViewHolder
import app.ui.CommentView
import com.gallatra.android.novanews.core.eventbus.BlockMediaEvent
import com.gallatra.android.novanews.core.eventbus.MeFragmentRefreshTabBadge
import com.gallatra.android.novanews.core.eventbus.RefreshUserEvent
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.TopNewsModel
import com.gallatra.android.novanews.network.rsp.FollowCityListItem
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.dialog.VideoSubscriptionGuideBDialogFragment
import com.gallatra.android.novanews.ui.election.ElectionViewModel
import com.gallatra.android.novanews.ui.home.HomeDailyFragment
import com.gallatra.android.novanews.ui.home.LocationGuideActivity
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NewsFragment
import com.gallatra.android.novanews.ui.home.local.NorLocalFragment
import com.gallatra.android.novanews.ui.news.search.SearchActivity
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.post.PostFeedFragment
import com.gallatra.android.novanews.ui.post.SelectSubjectActivity
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.gallatra.android.novanews.widget.LikeShareView
import kotlinx.coroutines.launch

/**
 * target must be the owner type matched to actionId; any id outside 0 to 11 falls through to the
 * LikeShareView branch.
 */
class UiActionHandler(private val target: Any, private val actionId: Int) :
    Function1<Any, Any?> {
    override fun invoke(it: Any): Any? {
        when (actionId) {
            // Opens the subscription page, logs the click and dismisses the dialog; nothing
            // happens while the fragment has no activity.
            0 -> {
                val view = it as View
                val owner = target as VideoSubscriptionGuideBDialogFragment



                val activity = owner.activity
                if (activity != null) {
                    ProductionActivity.start(activity, "SubscribePageB_Short")
                    EventTracker.instance.logAnalyticsEvent("SubscribePageB_Short_Sub_Click")
                    owner.dismissAllowingStateLoss()
                }
            }

            1 -> {
                val event = it as BlockMediaEvent
                val owner = target as TopNewsFragment



                // Rebuilds the list, dropping search-top entries whose news is now blocked and
                // keeping every other model type; with a null current list an empty list is
                // submitted, and with a null adapter nothing is submitted.
                val list = ArrayList<TopNewsModel>()
                val adapter = owner.adapter
                if (adapter != null) {
                    val f = adapter.currentList
                    if (f != null) {
                        for (item in f) {
                            if (item is TopNewsModel.SearchTopNews) {
                                if (!NewsFilter.isBlocked(item.news)) list.add(item)
                            } else list.add(item)
                        }
                    }
                }
                owner.adapter?.submitList(list)
            }

            // Builds the candidate news request from the view model's token and returns it, so the
            // caller gets that call's result instead of Unit.
            2 -> {
                val b = it as NewsApi
                val owner = target as ElectionViewModel


                val params = HashMap<String, Any>()



                params["token"] = owner.token
                return b.getCandidateNews(params)
            }

            3 -> {
                val view = it as View
                val owner = target as LocationGuideActivity



                // The click is always logged; country selection is started for a result only when
                // a launcher exists, tagged with the location guide source.
                EventTracker.instance.logAnalyticsEvent("First_CityChoose_Cityname_Click")
                owner.resultLauncher?.let { launcher ->
                    val s = GuideSource.LOCATION_GUIDE
                    launcher.launch(
                        Intent(
                            owner, NewGuideCountryActivity::class.java
                        ).apply { putExtra("key_start_from", s) }
                    )
                }
            }

            4 -> {
                val item = it as FollowCityListItem
                val owner = target as NorLocalFragment



                // Acts as a predicate: true when the city item matches the fragment's current city
                // id.
                return item.id == owner.cityId
            }

            5 -> {
                val view = it as View
                val owner = target as MainWorldFragment
                val binding0 = owner.binding
                // The date click only acts while the header date is visible; otherwise nothing is
                // logged or opened.
                if (binding0 == null || binding0.header.dateView.visibility != View.VISIBLE) Unit
                else {
                    EventTracker.instance.logAnalyticsEvent("TodayInHistory_DateClick")
                    val activity = owner.activity
                    val news_b0: News? = HomeDailyFragment.historyNews
                    // A destroyed or finishing activity, or no history news loaded yet, stops
                    // right after the log event.
                    if ((activity == null || activity.isDestroyed || activity.isFinishing) || news_b0 == null) Unit
                    else {
                        // Disables the shared boolean state before opening the detail page for the
                        // history news.
                        val bwrapper = owner@{
                            val news = news_b0
                            val activity = activity
                            (owner.stateLazy.value as BooleanStateViewModel).enabledState.value =
                                false
                            NewsNavigator.openNewsDetail(
                                activity, news
                            )
                        }


                        bwrapper.invoke()
                    }
                }
            }

            6 -> {
                val event = it as MeFragmentRefreshTabBadge
                val owner = target as MeFragment




                // The badge only updates when hosted in MainActivity; requireActivity throws if
                // the fragment is detached.
                val activity = owner.requireActivity()
                if (activity is MainActivity) activity.updateTabBadge(owner.badge)
            }

            7 -> {
                val event = it as RefreshUserEvent
                val owner = target as NewsFragment



                // Skipped when the fragment has no context; the suspend refresh runs in the
                // fragment's lifecycle scope and is cancelled with it.
                if (owner.context != null) {
                    owner.lifecycleScope.launch {
                        owner.refreshUserInfo()
                    }
                }
            }

            8 -> {
                val view = it as View
                val owner = target as PostFeedFragment



                SearchActivity.start(owner.activity)
            }

            9 -> {
                val view = it as View
                val owner = target as SelectSubjectActivity



                owner.finish()
            }

            10 -> {
                val view = it as View
                val owner = target as LineViewHolder





                // Forwards the click to the holder's listener with the banned tip tag and action.
                owner.onClickLister.invoke(view, "BannedTip", ClickAction.CLICK_BANNED_TIP)
            }

            11 -> {
                val view = it as View
                val owner = target as CommentView



                // The menu callback is optional; when it is null the click is ignored.
                owner.onActionMenu?.invoke(view)
            }

            else -> {
                val view = it as View
                val owner = target as LikeShareView




                // The report dialog opens only when both the news and a context are present.
                owner.news?.let { news ->
                    owner.context?.let { context ->
                        // 显示举报弹窗
                        LikeShareView.showReport(context, news, "NewsList")
                    }
                }
            }
        }
        // Side-effect branches end here and return Unit; ids 2 and 4 return earlier with their own
        // values.
        return Unit
    }
}
