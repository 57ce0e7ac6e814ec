/*
 * Wraps one of several unrelated zero-argument actions as a Function0, chosen by kind. The target
 * must be the type that kind casts to, or invoke throws ClassCastException. Some kinds perform a
 * side effect and return Unit; others return a value read from arguments or extras, or a newly
 * built object.
 */
package app.callbacks

import app.ui.citysearch.noFindDialog
import app.util2.EventTracker
import app.util2.ViewUtils
import app.adapter.holder.EarthquakeViewHolder
import app.adapter.holder.PostViewHolder
import app.db.dao.FavorNewsDao
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.EmptyStateView
import app.ui.binding.ContentScrollBinding
import com.gallatra.android.novanews.db.NewsDb_Impl
import com.gallatra.android.novanews.ui.comment.RepliesListActivity
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptAllDialog
import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.gallatra.android.novanews.ui.topic.TopicFragment
import com.gallatra.android.novanews.ui.user.UserHomePageActivity

/**
 * 按 kind 分派到目标对象的无参回调。
 */
class DispatchFunction0(val target: Any, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> { val act = target as CitySearchActivity; act.noFindDialog.show(act.supportFragmentManager); return Unit }
            1 -> { if (!ViewUtils.isOnline()) (target as CommentNoticeFragment).loadNotices(false); return Unit }
            // Missing arguments give 0.0, and so does a missing key in existing arguments.
            2 -> return (target as EventNewsListFragment).arguments?.getDouble("KEY_LAT") ?: 0.0
            3 -> return (target as TopicFragment).arguments?.getLong("topic_id") ?: 0L
            // Returns 0 when the extra is absent.
            4 -> return (target as UserHomePageActivity).intent.getLongExtra("EX_KEY_USER_ID", 0L)
            5 -> return (target as RepliesListActivity).intent.getIntExtra("extra_key_from", 0)
            // Builds a new DAO over the given database on every call.
            6 -> return FavorNewsDao(target as NewsDb_Impl)
            7 -> { EventTracker.instance.logEventWithTwoParams("AllFullScreen_Open_Click", "From", "HowToOpen_Pop"); PermissionAcceptAllDialog.openFullScreenPermission(target as PermissionAcceptAllDialog); return Unit }
            // Builds an empty-state view with no-data text and image and attaches it to the bottom
            // scroll view. That view is null when the binding is null.
            8 -> { val f = target as TopNewsFragment; val v = EmptyStateView(f.requireContext()); v.showEmpty(StringRes.App_NoData, DrawableRes.list_hot_no, 0); v.attachTo((f.binding as ContentScrollBinding?)?.bottomScrollView); return v }
            // Only kind 9 yields the earthquake listener; every other unlisted kind, including
            // negative values, falls to the post listener.
            9 -> return (target as EarthquakeViewHolder).ClickListener()
            else -> return (target as PostViewHolder).ClickListener()
        }
    }
}
