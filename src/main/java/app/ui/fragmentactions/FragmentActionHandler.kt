/*
 * Packs many unrelated zero-argument actions into one function object, chosen by kind. Kinds 0 to
 * 14 each cast target to a specific screen, dialog or query class and then navigate, reload, build
 * a view binding or holder, or read a launch argument. Any other kind reads a LotteryListFragment
 * argument. Because the result is typed Any?, a caller must know which kind it built in order to
 * cast the value: a String, Double, Long or Int from the argument readers, a binding or holder
 * from the view builders, or Unit or whatever the called method returns. A target of the wrong
 * class throws ClassCastException only when invoked, not at construction.
 */
package app.ui.fragmentactions

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.AdapterFactory
import app.adapter.AsyncTask2
import app.util2.EventTracker
import app.util2.ViewUtils
import app.ui.binding.CandidateSummaryBinding as CandidateListBinding
import binding.CommentNoticeBinding
import app.home.click.NewsClickNoop
import app.election.holder.ElectionSummaryHolder
import queries.FavorNewsQueries
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.ResourceIds
import app.util.ViewFinder
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.ui.comment.AllCommunityGuidelinesActivity
import com.gallatra.android.novanews.ui.comment.CommentListFragment
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.dialog.ReportCommentDialog
import com.gallatra.android.novanews.ui.election.ElectionCandidateMoreActivity
import com.gallatra.android.novanews.ui.home.br.LotteryListFragment
import com.gallatra.android.novanews.ui.home.news.TodayFragment
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.me.favor.FavorVideoFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentLikeNorFragment
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.news.media.MediaHomeFragment
import com.gallatra.android.novanews.ui.news.search.SearchMediasFragment
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment
import com.gallatra.android.novanews.ui.splash.BaseSplashActivity

class FragmentActionHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * The when is an expression, so the last value of each branch is what invoke returns.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as TodayFragment).run {
            LocalSettingActivity.Launcher.start(requireActivity(), LocationSettingFragment.LocationSettingFrom.Located_City)
        }
        1 -> (target as CommentNoticeFragment).run {
            // When emptyStub is null, nothing is inflated and the branch returns null.
            emptyStub?.run {
                val v = viewStub.inflate()
                // id always holds the view looked up last, so the exception names the missing one;
                // for example, a layout that has empty_content but no empty_icon reports
                // empty_icon.
                var id = ResourceIds.empty_content
                if (ViewFinder.findChildViewById<TextView>(id, v) != null) {
                    id = ResourceIds.empty_icon
                    val emptyIcon = ViewFinder.findChildViewById<AppCompatImageView>(id, v)
                    if (emptyIcon != null) {
                        val binding = CommentNoticeBinding(v as ConstraintLayout, emptyIcon)
                        // A noticeType of 1 shows no_posts, and every other value shows
                        // no_noticie.
                        emptyIcon.setImageResource(
                            if (noticeType == 1) DrawableRes.no_posts
                            else DrawableRes.no_noticie
                        )
                        return@run binding
                    }
                }
                throw NullPointerException("Missing required view with ID: " + v.resources.getResourceName(id))
            }
        }
        2 -> (target as BaseSplashActivity).goMain()
        // Returns "" when either the arguments or the key are absent.
        3 -> (target as EventNewsListFragment).arguments?.getString("KEY_CITY_ID")?: ""
        // Returns 0.0 when the intent is null or the extra is missing.
        4 -> (target as SafetyReportActivity).intent?.getDoubleExtra("KEY_LON", 0.toDouble())?: 0.toDouble()
        5 -> (target as FavorVideoFragment).run {
            // The pending event is reported before it is cleared, and any running loadJob is
            // cancelled before reload() is called.
            NewsEvent.onNewsEvent(pendingEvent, NewsInterActiveEnum.ActionFavorites)
            pendingEvent = null
            loadJob?.cancel()
            reload()
        }
        // Kinds 6 and 7 read the same key from different fragments, and both fall back to 0L when
        // the arguments are null.
        6 -> (target as MyContentLikeNorFragment).arguments?.getLong("EX_KEY_USER_ID")?: 0L
        7 -> (target as UserReactionAndPostFragment).arguments?.getLong("EX_KEY_USER_ID")?: 0L
        // The task is started here and also returned, so the caller gets a task that is already
        // running.
        8 -> AsyncTask2("followNews", AdapterFactory(target as CommentListFragment, 8), null).also { it.start() }
        9 -> (target as MediaHomeFragment).arguments?.getInt("ex_media_type")?: 0
        10 -> {
            // The load is skipped when ViewUtils.isBlocked() is true, and Unit is returned in both
            // cases.
            if (!ViewUtils.isBlocked()) (target as SearchMediasFragment).presenter().load()
            Unit
        }
        11 -> { (target as FavorNewsQueries).Query() }
        12 -> { EventTracker.logEventWithTwoParams("AllNotification_Open_Click", "From", "RejectPop_Cancel"); PermissionAcceptAllDialog.requestNotificationPermission(target as PermissionAcceptAllDialog) }
        // After the cast in the log call, target is smart-cast, so requireActivity is called on
        // the same dialog.
        13 -> { EventTracker.logEventWithTwoParams("Comment_Report_CommunityGuidelines_Click", "ObjType", (target as ReportCommentDialog).getObjTypeString()); AllCommunityGuidelinesActivity.Launcher.start(target.requireActivity(), false) }
        14  -> (target as ElectionCandidateMoreActivity).run {
            // Passing true attaches the inflated candidate layout to binding.root, and the
            // returned holder wraps it with a click listener that does nothing.
            val cb = CandidateListBinding.inflate(LayoutInflater.from(this), binding.root, true)
            ElectionSummaryHolder(cb, NewsClickNoop())
        }
        else -> (target as LotteryListFragment).arguments?.getString("arg_lottery_name", "")?: ""
    }
}
