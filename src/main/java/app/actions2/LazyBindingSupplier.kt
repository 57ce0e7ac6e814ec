/*
 * Packs several no-argument suppliers into one class, where caseId chooses what invoke does and
 * receiver is cast to the screen or dialog that owns it. Some cases build and return a view,
 * binding or child fragment on demand, such as an empty state, a no-network view or a hot-search
 * holder. Others read one value from fragment arguments, or run an action and return Unit. The
 * receiver must be of the type the caseId expects, or the cast throws.
 */
package app.actions2

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.adapter.holder.HotSearchViewHolder
import app.callbacks.ReloadCallback
import app.callbacks.TopNewsCallback
import com.gallatra.android.novanews.R.color as ColorRes
import app.ui.NoNetworkView
import app.ui.binding.ContentScrollBinding
import app.ui.binding.EmptyContentBinding
import app.ui.binding.FragmentPushNewsBinding
import app.ui.binding.HotSearchBinding
import app.ui.binding.SafetyReportBinding
import json.JsonUtils
import app.util2.EventTracker
import app.util.ViewFinder
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.DailyTrendingNewsInfo
import com.gallatra.android.novanews.ui.base.NewsVideoListFragment
import com.gallatra.android.novanews.ui.dialog.AddTrendsWidgetTipDialog
import com.gallatra.android.novanews.ui.dialog.CommonDialog
import com.gallatra.android.novanews.ui.dialog.PermissionAcceptNotificationDialog
import com.gallatra.android.novanews.ui.home.notice.PushNewsFragment
import com.gallatra.android.novanews.ui.maps.EventNewsListFragment
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentFragment
import com.gallatra.android.novanews.ui.mycontent.MyContentCommentVideoFragment
import com.gallatra.android.novanews.ui.news.media.MediaVideoFragment
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment

/**
 * 合并的无参回调，按 [caseId] 分派。
 */
class LazyBindingSupplier(private val receiver: Any?, private val caseId: Int) : () -> Any? {
  override fun invoke(): Any? {
    return when (caseId) {
      0 -> {
        // If the fragment has no binding, null is returned and the stub is left uninflated.
        val binding = (receiver as PushNewsFragment).viewBinding as FragmentPushNewsBinding?
        if (binding == null) return null
        // A ViewStub can be inflated only once; calling this case again on the same hierarchy
        // throws.
        val view = binding.emptyStub.inflate()
        // missingId records which lookup is in progress: first the text view, then the icon. This
        // way the exception names the first view that was not found.
        var missingId = R.id.empty_content
        if ((ViewFinder.find(missingId, view) as TextView?) != null) {
          missingId = R.id.empty_icon
          val emptyIcon = ViewFinder.find(missingId, view) as AppCompatImageView?
          if (emptyIcon != null) {
            val emptyBinding = EmptyContentBinding(view as ConstraintLayout, emptyIcon)
            emptyIcon.setImageResource(R.drawable.no_news)
            return emptyBinding
          }
        }
        // This is reached when either view is absent, and the message gives the resource name of
        // that view's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
      }
      // Missing arguments or a missing key give an empty string, never null.
      2 -> (receiver as EventNewsListFragment).arguments?.getString("KEY_TOP_CATEGORY") ?: ""
      3 -> {
        val activity = receiver as SafetyReportActivity
        val noNetworkView = NoNetworkView(activity)
        // The view attaches itself to the activity's container. Its retry click goes to
        // ReloadCallback with kind 1, the view and the activity.
        noNetworkView.attachTo(activity.binding.container)
        noNetworkView.setBackground(ColorRes.pageBackground)
        noNetworkView.setOnRetryClickListener(ReloadCallback(1, noNetworkView, activity))
        return noNetworkView
      }
      4 -> {
        // The lazy value is read as Number and widened with toLong, so an Int or a Long user id
        // both work; for example, Int 42 becomes 42L.
        val userId = ((receiver as MyContentCommentFragment).userIdLazy.value as Number).toLong()
        val fragment = MyContentCommentVideoFragment()
        fragment.arguments = Bundle().apply { putLong("EX_KEY_USER_ID", userId) }
        return fragment
      }
      5 -> { (receiver as NewsVideoListFragment).reload(); return Unit }
      // This gives 0 when there are no arguments, and getInt also gives 0 when the key is absent.
      6 -> (receiver as MediaVideoFragment).arguments?.getInt("ex_media_id") ?: 0
      7 -> {
        val json = (receiver as AddTrendsWidgetTipDialog).arguments?.getString("EX_KEY_TRENDING_NEWS_INFO")
        // The stored JSON string is parsed into a new DailyTrendingNewsInfo each time this case
        // runs.
        return JsonUtils.fromJson(json, DailyTrendingNewsInfo::class.java)
      }
      8 -> (receiver as CommonDialog).arguments?.getString("arg_confirm")
      9 -> {
        // The cancel click is logged before the dialog is closed.
        EventTracker.logParamEvent("OnlyNotification_Open_Click", "From", "RejectPop_Cancel")
        (receiver as PermissionAcceptNotificationDialog).closeDialog()
        return Unit
      }
      else -> {
        val fragment = receiver as TopNewsFragment
        val inflater = LayoutInflater.from(fragment.context)
        // Because attachToParent is true, the inflated hot-search view goes straight into the
        // scroll binding's frame container. Its callback gets the fragment with kind 2.
        val binding = fragment.viewBinding as ContentScrollBinding?
        return HotSearchViewHolder(HotSearchBinding.inflate(inflater, binding?.container, true), TopNewsCallback(fragment, 2))
      }
    }
  }
}

/** The frame the hot searches are put in (LazyBindingSupplier's last kind). */
private val ContentScrollBinding.container get() = frameContainer
