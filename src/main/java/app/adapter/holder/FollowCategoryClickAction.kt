/*
 * Handles a tap on a category follow toggle. It flips the shared selection flag and logs
 * analytics. On following, it shows a toast and, from the news detail screen, a notice permission
 * tip dialog. It then rewrites the followed categories of the cached auth model's user, fires a
 * follow or unfollow event and starts a background category sync. Finally it updates the toggle's
 * look.
 */
package app.adapter.holder

import analytics.AnalyticsLogger
import app.util2.NewsCoroutineScopes
import app.util2.PreferenceStore
import app.util2.ViewUtils
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import api.UserCenter
import app.callbacks.SyncCategoryCoroutine
import app.coroutine.CoroutineScopes
import com.gallatra.android.novanews.R.string as StringIds
import com.gallatra.android.novanews.model.AuthModel
import com.gallatra.android.novanews.network.event.FollowCategoryEvent
import com.gallatra.android.novanews.ui.dialog.NoticePermissionTipDialogFragment
import com.tencent.mmkv.MMKV
import app.util.ContextUtils
import json.GsonProvider
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FollowCategoryClickAction(
    val parent: ToggleViewHolder,
    val selected: Ref.BooleanRef,
    val categoryId: Int,
    val categoryName: String?
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        AnalyticsLogger.logEventWithParams("NewsTag_Click", "Type", "Category", "From", parent.event)
        // The flag is a shared Ref, so the flipped value persists for the next tap and is seen by
        // any other holder of the Ref.
        val selected = !selected.element
        this.selected.element = selected
        val categoryId = this.categoryId
        if (this.selected.element) {
            var categoryName = categoryName
            AnalyticsLogger.recordInterActivity("${categoryId}_$categoryName")
            AnalyticsLogger.recordFollowActivity("${categoryId}_$categoryName")
            ViewUtils.showToast(parent.binding.root.context.getString(StringIds.App_Followed, categoryName))
            // The tip dialog appears only on follow, and only when the toggle came from the
            // NewsDetail screen.
            if (parent.event == "NewsDetail") {
                val context = parent.binding.root.context
                val activity = ContextUtils.findActivity(context)
                // The view context may not be an activity itself, and only a FragmentActivity
                // offers the fragment manager that the dialog needs.
                if (activity != null && activity is FragmentActivity) {
                    NoticePermissionTipDialogFragment().also {
                        it.setArguments(Bundle().apply {
                            putInt("arg_type", 7)
                        })
                    }.show(activity.supportFragmentManager)
                }
            }
        }
        // Keep the cached user's followed categories in sync
        var authModel: Any? = null
        try {
            var authModelJson = ""
            // A read failure and a missing key both become an empty string, which Gson turns into
            // null, so no cached model means no category update or sync.
            authModelJson = try {
                MMKV.defaultMMKV().decodeString("key_auth_model") ?: ""
            } catch (e: Exception) {
                e.toString()
                ""
            }
            authModel = GsonProvider.get().fromJson(authModelJson, AuthModel::class.java)
        } catch (e2: Exception) {
            e2.toString()
        }
        val authModel2 = authModel as AuthModel?
        if (authModel2 != null) {
            val preferenceCategories = authModel2.user.getPreferenceCategories()
            // With no preference list, the follow event and the save are skipped, yet the sync
            // below still starts.
            if (preferenceCategories != null) {
                if (this.selected.element) {
                    preferenceCategories.add(categoryId)
                    FollowCategoryEvent.onEvent(
                        listOf(categoryId),
                        "follow"
                    )
                } else {
                    preferenceCategories.remove(categoryId)
                    FollowCategoryEvent.onEvent(
                        listOf(categoryId),
                        "unfollow"
                    )
                }
                PreferenceStore.save(authModel2, "key_auth_model")
                UserCenter.clearUserCache()
            }
            // Runs on the IO dispatcher with the shared exception handler, and only when a cached
            // auth model exists.
            CoroutineScopes.create(Dispatchers.IO, Dispatchers.IO, NewsCoroutineScopes.exceptionHandler).launch(block = SyncCategoryCoroutine(null, null))
        }
        // The toggle's look follows the new flag even when nothing was cached or saved.
        parent.setSelectedState(this.selected.element)
    }
}
