/*
 * Callback that records agreement to the community guidelines in MMKV, hides the guidelines layout
 * and posts a follow-up task on the content layout after 500 ms.
 */
package app.comment.like

import android.view.View
import app.ui.binding.AgreementBinding
import app.tasks.SdkInitTask as d_2
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.tencent.mmkv.MMKV

class CommunityGuidelinesAgreedAction(
    private val activity: NewsCommentActivity,
    private val binding: AgreementBinding
) : () -> Unit {
    override fun invoke() {
        try {
            // A failed write is swallowed, so the layout still hides and the follow-up still runs.
            MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
        } catch (exception: Exception) {
            exception.toString()
        }
        binding.guidelinesLayout.visibility = View.GONE
        // Continue after a short delay once the guidelines are hidden
        binding.contentLayout.postDelayed(d_2(6, activity, binding), 500L)
    }
}
