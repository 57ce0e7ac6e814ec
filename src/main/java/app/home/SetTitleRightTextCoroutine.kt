/*
 * Shows the follow button in the preference screen's title bar. The followed state for the
 * activity's category is read on the IO dispatcher. The label, visibility and click handler are
 * then applied on Main. When the category is not followed and the
 * has_show_preference_follow_dialog flag in MMKV is unset, the follow dialog is shown.
 */
package app.home

import android.view.View
import com.gallatra.android.novanews.ui.dialog.PreferenceFollowDialog
import com.gallatra.android.novanews.ui.home.PreferenceActivity
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.gallatra.android.novanews.R.string as StringRes

class SetTitleRightTextCoroutine(private val activity: PreferenceActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * Lets an instance be passed directly as a suspending block that takes a CoroutineScope. The
     * scope itself is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val followed = withContext(Dispatchers.IO) {
            IsFollowedCoroutine(activity).run()
        }
        withContext(Dispatchers.Main) {
            ApplyFollowButtonCoroutine(activity, followed).run()
        }
    }

    private class IsFollowedCoroutine(private val activity: PreferenceActivity) {
        fun run(): Boolean {
            return activity.menuLazy.value.isFollowed(activity.category)
        }
    }

    private class ApplyFollowButtonCoroutine(
        private val activity: PreferenceActivity,
        private val followed: Boolean,
    ) {
        fun run() {
            val label = if (followed) StringRes.App_Following else StringRes.App_Common_Follow
            // The listener is read once here, and the button's handler forwards each click to that
            // captured instance.
            val click = activity.clickListener.value
            activity.binding.actionRightTextMenu.apply {
                visibility = View.VISIBLE
                setText(label)
                setOnClickListener { click.invoke(it) }
            }
            // If reading MMKV throws, the flag counts as false, so the dialog is still shown.
            if (!followed && !(try {
                    MMKV.defaultMMKV().decodeBool("has_show_preference_follow_dialog", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                })
            ) {
                PreferenceFollowDialog().show(activity.supportFragmentManager)
            }
        }
    }
}
