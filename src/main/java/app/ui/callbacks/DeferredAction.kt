/*
 * Bundles many unrelated deferred steps behind one zero-argument function, chosen by kind. invoke
 * casts target to the type that kind expects and returns either Unit after side effects or a built
 * value: a dialog, an iterator, a string, a started task, a fragment or a Boolean. Callers must
 * know which kind yields which type and cast the result themselves. Kind 6 records a news view
 * once while the fragment's viewRecorded flag stays true: it credits the reading task and, if
 * recording is enabled, sends a history or detail request on the IO dispatcher, with errors routed
 * to CoroutineErrorHandler.
 */
package app.ui.callbacks

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.citysearch.CitySearchAction
import actions.ViewModelRequest
import app.adapter.AsyncTask2
import utils.CoroutineErrorHandler
import app.util2.EventTracker
import api.ApiClient
import com.gallatra.android.novanews.ui.comment.CommentListActivity
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.dialog.CommentMenuDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptFsiDialog
import com.gallatra.android.novanews.ui.dialog.SearchCityNoFindDialog
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentVideoFragment
import com.gallatra.android.novanews.ui.news.detail.BaseNewsContentFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.user.UserHomePageActivity
import com.tencent.mmkv.MMKV
import app.ui.binding.PostBinding
import app.ui.fragmentactions.UiActionFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.ReportAvatarCoroutine
import network.FlowRequests
import newsdetail.HistoryNewsCollector
import newsdetail.NewsDetailCollector
import newsdetail.NewsRequestBlock
import app.userhome.ReportNameCoroutine

class DeferredAction(val target: Any?, val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> {
            (target as FollowFragment).run {
                // Loads the page stored in currentPage; this kind returns Unit, not the result of
                // the load.
                followViewModel().loadFollowNews(currentPage)
            }
            Unit
        }
        1 -> {
            // The dialog is returned without being shown, and its submit-report callback is a
            // CitySearchAction bound to the activity with kind 0.
            SearchCityNoFindDialog().also {
                it.onClickSubmitReport = CitySearchAction(target as CitySearchActivity, 0)
            }
        }
        2 -> {
            (target as Iterable<*>).iterator()
        }
        // Returns the city name argument, or an empty string when the fragment has no arguments or
        // no such key.
        3 -> {
            (target as EventNewsListFragment).arguments?.getString("KEY_CITY_NAME") ?: ""
        }
        4 -> {
            val activity = target as UserHomePageActivity
            EventTracker.logAnalyticsEvent("UserProfile_More_ReportName_Click")
            EventTracker.logEventWithTwoParams("ReportName_Click", "From", "UserProfile")
            // The report-name coroutine runs in the activity's lifecycle scope, so it is cancelled
            // when the activity is destroyed.
            activity.lifecycleScope.launch(block = ReportNameCoroutine(activity, null))
            Unit
        }
        5 -> {
            // Creates and starts the task named after the comment fragment, runs UiActionFunction
            // kind 7 on that fragment as its body, and returns the task so the caller keeps a
            // handle on it.
            AsyncTask2("MyContentCommentFragment", UiActionFunction(target as MyContentCommentVideoFragment, 7), null).also {
                it.start()
            }
        }
        6 -> {
            (target as BaseNewsContentFragment<*>).run {
                // Nothing is recorded while the fragment is not user visible or has no news yet,
                // so a later call can still record the view.
                if (isUserVisible) {
                    val newsData = news
                    if (newsData != null && !viewRecorded) {
                        // The flag is set before any request is built, so later calls on this
                        // fragment skip recording even if the request fails.
                        viewRecorded = true
                        newsData.newsId
                        // The read counts toward the reading task (once a news)
                        app.task.updateTaskItem(app.task.ActionType.READ, newsData.newsId)

                        // History news and normal news go to different requests. The history path
                        // sends view model request kind 12, and the normal path sends the news
                        // together with its read duration.
                        if (newsData.isHistoryNews) {
                            val viewModel = newsViewModel()
                            if (viewModel.recordEnabled) {
                                val flow = FlowRequests.request(ApiClient.service, ViewModelRequest(viewModel, 12))
                                viewModel.viewModelScope.launch(
                                    Dispatchers.IO + CoroutineErrorHandler,
                                    block = HistoryNewsCollector(flow, viewModel, newsData, null)
                                )
                            }
                        } else {
                            val viewModel = newsViewModel()
                            val duration = readDuration
                            // 8 is the value of View.GONE, so isGone is true when the content view
                            // is hidden; the flag is handed to the collector together with the
                            // response flow.
                            val isGone = contentVisibility == 8
                            if (viewModel.recordEnabled) {
                                val flow = FlowRequests.request(ApiClient.service, NewsRequestBlock(newsData, duration, viewModel))
                                viewModel.viewModelScope.launch(
                                    Dispatchers.IO + CoroutineErrorHandler,
                                    block = NewsDetailCollector(flow, viewModel, newsData, isGone, null)
                                )
                            }
                        }
                    }
                }
            }
            Unit
        }
        7 -> {
            (target as CommentListActivity).run {
                // The values are copied into the bundle, so the fragment reads them from its own
                // arguments, which survive recreation.
                val objType = newsObjType
                val id = newsId
                val showKeyboard = showSoftKeyboard
                val fragment: Fragment = CommentListFragment()
                fragment.arguments = Bundle().also {
                    it.putLong("extra_key_news_id", id)
                    it.putInt("extra_key_news_obj_type", objType)
                    it.putBoolean("extra_key_show_soft_keyboard", showKeyboard)
                }
                // The fragment is returned without being added anywhere; the caller must attach
                // it.
                fragment
            }
        }
        8 -> {
            val activity = target as MediaHomeActivity
            EventTracker.logEventWithTwoParams("ReportAva_Click", "From", "MediaDetail")
            activity.lifecycleScope.launch(block = ReportAvatarCoroutine(activity, null))
            Unit
        }
        9 -> {
            (target as CommentMenuDialog).arguments?.getBoolean("from_comment", false) ?: false
        }
        10 -> {
            val fromMatch = "OnlyFullScreen_Open_Click"
            val fromReject = "RejectPop_Cancel"
            EventTracker.logEventWithTwoParams(fromMatch, "From", fromReject)
            (target as PermissionAcceptFsiDialog).openFullScreenSettings()
            Unit
        }
        else -> {
            try {
                // Any exception from storing the agreement flag is swallowed, so the submit click
                // below happens whether or not the flag was saved.
                MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
            } catch (e: Exception) {
                e.toString()
            }
            (target as PostBinding).submitButton.performClick()
            Unit
        }
    }

    /** Runs the action now (o_2 kind 6, posted). */
    fun perform() {
        invoke()
    }
}
