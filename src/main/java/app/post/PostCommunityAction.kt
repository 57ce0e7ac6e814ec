/*
 * Runs one of two community-guidelines actions on the post screen, chosen by constructor argument
 * order. (activity, binding) sets kind 0, which logs a click and shows CommunityGuidelinesDialog.
 * (binding, activity) sets kind 1, which records agreement in MMKV, hides the guide view and
 * refreshes it. The dialog's agree action is a kind-1 instance of this same class.
 */
package app.post

import app.actions.ActionSupplier
import app.util2.EventTracker
import android.view.View
import app.ui.binding.PostBinding
import com.gallatra.android.novanews.ui.dialog.CommunityGuidelinesDialog
import com.gallatra.android.novanews.ui.post.PostActivity
import com.tencent.mmkv.MMKV

class PostCommunityAction: ()->Unit{
    /**
     * Only 0 and 1 are ever assigned here, and any non-zero value takes the agree branch.
     */
    val kind:Int;
    val activity:PostActivity;
    val binding:PostBinding;
    constructor(activity: PostActivity,binding:PostBinding){
        kind =0;
        this.activity = activity;
        this.binding = binding;
    }
    constructor(binding: PostBinding,activity: PostActivity){
        kind = 1;
        this.activity = activity;
        this.binding = binding;
    }
    override fun invoke(){
        when(kind) {
            0->{
                activity.apply {
                    EventTracker.kv("Post_CommunityConvention_Click", "from", sourceInfo.source);
                    CommunityGuidelinesDialog().apply {
                        // Binding is passed first, which selects the kind-1 agree path when the
                        // user accepts in the dialog.
                        this.onAgreeAction = PostCommunityAction(this@PostCommunityAction.binding, this@PostCommunityAction.activity)
                        this.dismissListener = ActionSupplier(this@PostCommunityAction.activity, 11)
                    }.show(supportFragmentManager, "")
                }
            }
            else->{
                activity.apply {
                    // A failing MMKV write is caught and dropped, so the guide is still hidden and
                    // refreshed even if the agreement was not stored.
                    try {
                        MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
                    } catch (error: Exception) {
                        error.toString()
                    }

                    this@PostCommunityAction.binding.communityGuide.visibility = View.GONE
                    refreshCommunityGuide()
                }
            }
        }
    }
}
