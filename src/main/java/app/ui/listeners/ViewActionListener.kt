/*
 * Routes one callback to one of ten reactions, picked by the selector given at construction. The
 * one `invoke` method casts `target` and `extra` to the types that branch expects, and reads `arg`
 * as a View, a share URL or a database connection where a branch needs one. Some branches only
 * open a screen or dialog. Others run a prepared SQL statement or a DAO insert on the given
 * connection. The `else` branch checks a post against several gates in turn: minimum length,
 * community-guidelines agreement and sign-in. Only after those checks does it submit. Failures to
 * read or write MMKV are caught and replaced by defaults, so those steps never throw.
 */
package app.ui.listeners

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import analytics.DensityUtil
import app.util2.EventTracker
import app.util2.PermissionHelper
import app.callbacks.DismissListener
import androidx.sqlite.SQLiteConnection as DbConnection
import app.db.dao.TopicNewsDaoImpl
import json.GsonProvider
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.string as StringRes
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.ui.binding.AppSettingBinding
import app.ui.binding.CityNoFindBinding
import app.ui.binding.FsiPermissionBinding
import app.ui.binding.PostBinding
import app.ui.binding.ShortsBinding
import app.ui.callbacks.DeferredAction
import app.util.ContextUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ThirdAuthModel
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import com.gallatra.android.novanews.ui.dialog.CommentListBottomDialog
import com.gallatra.android.novanews.ui.dialog.CommunityGuidelinesDialog
import com.gallatra.android.novanews.ui.dialog.FsiPermissionDialog
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.dialog.SearchCityNoFindDialog
import com.gallatra.android.novanews.ui.login.LoginActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.settings.AppSettingActivity
import com.gallatra.android.novanews.ui.settings.SelectLanguageActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.video.VideoDetailActivity
import com.tencent.mmkv.MMKV

/**
 * Shared callback whose behaviour is chosen by [selector]; [target] and [extra]
 * hold the objects captured for that behaviour.
 */
class ViewActionListener(val selector: Int, val target: Any?, val extra: Any?) : (Any?) -> Unit {

    /**
     * `arg` is a View for 0, a share URL for 3 and a database connection for 5 and 6, and is
     * ignored in the other branches.
     */
    override fun invoke(arg: Any?) {
        when (selector) {
            0 -> (target as ReplyCommentViewHolder).let {
                it.onClickListener.invoke(arg as View, extra as ReplyComment, ClickAction.CLICK_USER)
            }
            1 -> (target as AppSettingBinding).let {
                // If the read fails, the flag is treated as never clicked, so the badge-clearing
                // step below runs.
                val clicked = try {
                    MMKV.defaultMMKV().decodeBool("languag_red_brade_click", false)
                } catch (e: Exception) {
                    e.toString()
                    false
                }
                val activity = extra as AppSettingActivity
                // Only the first tap stores the flag, hides the badge and updates the shared badge
                // state. Later taps go straight to the language screen.
                if (!clicked) {
                    try {
                        // If this write fails, the error is swallowed. The badge is still hidden
                        // now, but the stored flag stays false, so the next tap repeats this step.
                        MMKV.defaultMMKV().encode("languag_red_brade_click", true)
                    } catch (e: Exception) {
                        e.toString()
                    }
                    it.languageBadge.setBadgeVisible(false)
                    AppSettingActivity.updateLanguageBadge()
                }

                // The language screen opens on every tap, whether or not the badge was cleared.
                activity.startActivity(Intent(activity, SelectLanguageActivity::class.java))

            }
            2 -> {
                // `target` must be an Activity and `extra` a News item. The page opens with the
                // "QuoteVideo" source tag.
                VideoDetailActivity.launch(target as Activity, "QuoteVideo", (extra as News).newsId)
            }
            3 -> (target as ShareAppActivity).let {
                val shareUrl = arg as String
                val title = (extra as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_TELEGRAM)
                // When the share call returns false, a toast with the `App_Share_install` string
                // is shown instead.
                if (!ShareUtils.shareToTelegram(it, title, shareUrl, null)) {
                    DensityUtil.showToast(StringRes.App_Share_install)
                }
            }
            4 -> (target as ShortsBinding).let {
                // The activity is found from the root view's context. If it is not a
                // FragmentActivity, nothing happens, and the analytics event is not logged either.
                val context = it.root.context
                (ContextUtils.findActivity(context) as? FragmentActivity)?.let { activity ->
                    EventTracker.logAnalyticsEvent("Shorts_Comment_Click")
                    (extra as News).apply {
                        // The comment sheet gets the news id and object type, with "soft" set to
                        // false. It is shown under the class's string form as its tag.
                        val dialog = CommentListBottomDialog()
                        val bundle = Bundle()
                        bundle.putLong("newsId", this.newsId)
                        bundle.putInt("objType", this.objType)
                        bundle.putBoolean("soft", false)
                        dialog.arguments = bundle
                        dialog.show(activity.supportFragmentManager, CommentListBottomDialog::class.java.toString())
                    }
                }
            }
            // `target` is the SQL text and `extra` the list of values to bind. Each value is bound
            // as a long, in list order, starting at position 1. For example, [7, 9] binds 7 at 1
            // and 9 at 2.
            5 -> (target as String).let { sql ->
                val statement = (arg as DbConnection).prepare(sql)
                try {
                    var index = 1
                    for (item in extra as ArrayList<*>) {
                        // A value that is not a Number throws here, before `step`. The `finally`
                        // block still closes the statement.
                        statement.bindLong(index, (item as Number).toLong())
                        index++
                    }
                    // A single step runs the statement, and any result rows are not read.
                    statement.step()
                } finally {
                    statement.close()
                }
            }
            6 -> (target as TopicNewsDaoImpl).insertionAdapter.insert(arg as DbConnection, extra as ArrayList<Nothing>)
            7 -> (target as FsiPermissionBinding).let {
                // The click counts only while the second-check panel is visible.
                if (it.clSecondCheck.visibility == View.VISIBLE) {
                    val dialog = extra as FsiPermissionDialog
                    // The click is logged whenever the panel is visible. The permission request
                    // and the pending-dismiss flag are applied only when the dialog does not
                    // auto-dismiss.
                    EventTracker.logEventWithTwoParams("FullScreen_Permission_Click", "location", dialog.getLocation())
                    if (!dialog.isAutoDismiss) {
                        // If the dialog has no context, no permission is requested, but
                        // `dismissPending` is still set.
                        dialog.context?.let { context ->
                            PermissionHelper.requestPermission(context)
                        }
                        // The dialog is not dismissed here, only marked as pending.
                        dialog.dismissPending = true
                    }
                }
            }
            8 -> (target as CityNoFindBinding).let {
                EventTracker.logAnalyticsEvent("Citynofind_Feedback_Submit_Click")
                // Null text becomes an empty string, and every field is trimmed.
                val name = it.nameEdit.text?.toString()?.trim() ?: ""
                val reason = it.reasonEdit.text?.toString()?.trim() ?: ""
                val contact = it.contactEdit.text?.toString()?.trim() ?: ""
                // The reason is the only required field, while the name and contact may be empty.
                // If the reason is blank, the dialog stays open and every field keeps its text.
                if (reason.length > 0) {
                    (extra as SearchCityNoFindDialog).let { dialog ->
                        dialog.submitListener?.invoke(name, reason, contact)
                        // The fields are cleared only after the listener has received their
                        // values.
                        it.nameEdit.setText("")
                        it.reasonEdit.setText("")
                        it.contactEdit.setText("")
                        dialog.dismissAllowingStateLoss()
                    }

                }
            }
            else -> (target as PostActivity).let { activity ->
                val text = (activity.binding as PostBinding).contentEdit.text
                // Null text counts as length 0. For example, with a minimum of 10, seven
                // characters show the toast filled with "10", and nothing is posted.
                val length = text?.length ?: 0
                val minLength = activity.minTextLength
                if (length < minLength) {
                    val message = activity.getString(StringRes.App_Post_Toast, minLength.toString())
                    DensityUtil.showTextToast(message)
                } else {
                    EventTracker.logEventWithTwoParams("Post_Post_Click", "from", activity.loginFrom.value)
                    // If the read fails, the guidelines count as not agreed, so the dialog is
                    // shown.
                    val agreed = try {
                        MMKV.defaultMMKV().decodeBool("is_agree_community_guidelines", false)
                    } catch (e: Exception) {
                        e.toString()
                        false
                    }
                    if (!agreed) {
                        val dialog = CommunityGuidelinesDialog()
                        // Showing the guidelines ends this tap without posting. The agree action
                        // is built from the PostBinding held in `extra`.
                        dialog.agreeListener = DeferredAction(extra as PostBinding, 11)
                        dialog.dismissListener = DismissListener(2)
                        dialog.showDialog(activity.supportFragmentManager)
                    } else {
                        // The saved auth JSON is read with its own catch, which keeps an empty
                        // string when the read fails. Any parse exception then yields a null
                        // model.
                        val model = try {
                            var json = ""
                            try {
                                val saved = MMKV.defaultMMKV().decodeString("third_auth_key")
                                if (saved != null) {
                                    json = saved
                                }
                            } catch (e: Exception) {
                                e.toString()
                            }
                            GsonProvider.instance().fromJson(json, ThirdAuthModel::class.java)
                        } catch (e: Exception) {
                            e.toString()
                            null
                        } as ThirdAuthModel?
                        val lastLoginTime = try {
                            // If the read fails, the result is 0L, which is treated as never
                            // having been sent to login.
                            MMKV.defaultMMKV().decodeLong("last_comment_news_do_login_time")
                        } catch (e: Exception) {
                            e.toString()
                            0L
                        }
                        // Not signed in and never sent to login from here: open login once
                        if (model == null && lastLoginTime == 0L) {
                            // The time is stored before login launches. A later tap with a
                            // still-null model then sees a non-zero time and goes straight to
                            // `submitPost`.
                            val now = System.currentTimeMillis()
                            try {
                                MMKV.defaultMMKV().encode("last_comment_news_do_login_time", now)
                            } catch (e: Exception) {
                                e.toString()
                            }
                            val loadingDialog = activity.loadingDialogLazy
                            // The loading dialog is shown only if it is not already showing, so
                            // repeated taps do not add a second one.
                            if (!(loadingDialog.value as LoadingDialogFragment).isShowing()) {
                                (loadingDialog.value as LoadingDialogFragment).showDialog(activity.supportFragmentManager)
                            }
                            val intent = Intent(activity, LoginActivity::class.java)
                            // Login opens with a flag asking for a result back, and with the
                            // activity's login source.
                            intent.putExtra("extra_key_is_get_result", true)
                            intent.putExtra("extra_key_from", activity.loginFrom)
                            activity.loginLauncher.launch(intent)
                        } else {
                            // Reached when a saved auth model exists or login was already launched
                            // once from here.
                            activity.submitPost()
                        }
                    }
                }
            }
        }
    }

}
