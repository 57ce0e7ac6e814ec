/*
 * Completes setup when a ViewStub inflates, for one of two screens chosen by kind. For kind 0 it
 * builds the follow screen's empty-state binding from the inflated scroll view and wires the
 * recommend row's click. When the fragment already has both a media item and an adapter, it binds
 * a media card into that row. It also adds a TopNewsFragment into the comment container. For any
 * other kind it binds the link-ad layout to a NewsLinkActivity and makes its close button act as
 * back.
 */
package app.ui.callbacks

import app.util2.EventTracker
import app.util2.ViewUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import app.resources.ResourceIds
import app.ui.binding.FollowEmptyBinding
import app.ui.binding.FollowMediaBinding
import app.ui.binding.NewsLinkAdBinding
import app.util.ViewFinder
import com.gallatra.android.novanews.ui.home.find.FollowFragment
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.news.top.TopNewsFragment
import topnews.listener.FollowMediaViewHolder

class InflateListener(
    private val target: Any,
    private val kind: Int
) : ViewStub.OnInflateListener {
    override fun onInflate(stub: ViewStub, view: View) {
        when (kind) {
            0 -> {
        val target = target as FollowFragment
        // Both child views are required, and a missing one throws with its resource name, so a
        // layout mismatch shows up at inflation.
        val flyComment = ViewFinder.find(
            ResourceIds.fly_comment,
            view
        ) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(
                    ResourceIds.fly_comment
                )}"
            )
        val llRecommendFollow = ViewFinder.find(
            ResourceIds.ll_recommend_follow,
            view
        ) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(
                    ResourceIds.ll_recommend_follow
                )}"
            )
        val binding = FollowEmptyBinding(view as NestedScrollView, flyComment, llRecommendFollow)
        target.emptyBinding = binding

        ViewUtils.setOnClick(binding.llRecommendFollow) {
            target.clickRecommend()
        }

        val mediaItem = target.mediaItem
        val mediaAdapter = target.adapter
        // The media card is bound only when both are present; otherwise the recommend row holds no
        // card.
        if (mediaItem != null && mediaAdapter != null) {
            // Passing true as the last argument attaches the card directly inside the recommend
            // row.
            val mediaBinding = FollowMediaBinding.inflate(
                LayoutInflater.from(binding.llRecommendFollow.context),
                binding.llRecommendFollow,
                true
            )
            val holder = FollowMediaViewHolder(
                mediaBinding,
                mediaAdapter.onClickListener
            )
            target.mediaHolder = holder
            holder.bind(mediaItem)
        }

        // Failures while adding the top-news child are printed and swallowed, so the empty state
        // still shows without it.
        try {
            val topNewsFragment = TopNewsFragment()
            val bundle = Bundle()
            bundle.putString(
                topNewsFragment.argFromKey,
                "home_follow_empty"
            )
            bundle.putBoolean(
                topNewsFragment.argShowKey,
                false
            )
            topNewsFragment.arguments = bundle
            // Tapping a top-news item passes it back to the follow fragment to open its detail.
            topNewsFragment.selectionListener = { item ->
                target.openTopNewsDetail(item)
            }
            // commitAllowingStateLoss lets the add go through even if the fragment's state was
            // already saved.
            target.childFragmentManager.beginTransaction()
                .add(
                    ResourceIds.fly_comment,
                    topNewsFragment,
                    TopNewsFragment::class.java.name
                )
                .commitAllowingStateLoss()
            EventTracker.instance.logEventWithTwoParams(
                "TopNews_Show",
                "From",
                "Following_Topnews"
            )
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
    else -> {
        val binding = NewsLinkAdBinding.bind(view)
        val target = target as NewsLinkActivity
        target.adBinding = binding
        ViewUtils.setOnClick(binding.btnCardAdClose) { target.onBackPressed() }
    }
    }
    }
}
