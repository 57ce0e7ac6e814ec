/*
 * A single callable that routes clicks and callbacks by the type given at construction, casting
 * target and payload to the classes that type expects. Types 0, 1 and 5 forward a view click with
 * a ClickAction, 2 selects a language, 3 gates comment posting behind the community guidelines, 4
 * inserts rows, and any other value opens the product page. A mismatched class makes the cast
 * throw ClassCastException.
 */
package app.ui.listeners

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.util2.DialogDismissListener
import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.action.SwitchFunction0
import app.adapter.holder.EarthquakeListViewHolder
import app.db.dao.ElectionNewsDao_Impl
import app.model.reaction.ClickAction
import app.news.home.NewsItemActionHandler
import app.ui.binding.AgreementBinding
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.dialog.CommunityGuidelinesDialog
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import com.gallatra.android.novanews.ui.vip.ProductionActivity
import com.gallatra.android.novanews.widget.VipGuideView
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.launch
import androidx.sqlite.SQLiteConnection

class ViewClickAction(
    val type: Int,
    val target: Any?,
    val payload: Any?,
) : Function1<Any?, Unit> {

    override fun invoke(p0: Any?) {
        when (type) {
            // p0 is the clicked view; the holder's callback receives the comment with CLICK_USER.
            0 -> {
                (target as CommentViewHolder2).onClickLister.invoke(
                    p0 as View,
                    payload as Comment,
                    ClickAction.CLICK_USER
                )
            }

            1 -> {
                (target as NewsItemActionHandler).invoke(
                    p0 as View,
                    payload as News,
                    ClickAction.DETAIL_CLICK_MEDIA_SOURCE
                )
            }

            2 -> {

                // A holder with no languageModel bound does nothing; payload is the activity that
                // performs the selection.
                target as NewGuideCountryActivity.LanguageViewHolder
                target.languageModel?.let {
                    NewGuideCountryActivity.selectLanguage(payload as NewGuideCountryActivity, it)
                }
            }

            3 -> {
                target as NewsCommentActivity
                var isAgreed: Boolean
                try {
                    // A failing read counts as not agreed, so the dialog is shown instead of
                    // posting.
                    isAgreed = MMKV.defaultMMKV().decodeBool("is_agree_community_guidelines", false)
                } catch (e: Exception) {
                    e.toString()
                    isAgreed = false
                }
                val binding = payload as AgreementBinding
                if (!isAgreed) {
                    val dialog = CommunityGuidelinesDialog()
                    // Agreeing hands the binding to SwitchFunction0 with code 11 rather than
                    // posting here.
                    dialog.onAgreeAction = { SwitchFunction0(binding, 11).invoke() }
                    dialog.onDismissAction = DialogDismissListener(1)
                    dialog.showDialog(target.supportFragmentManager)
                } else {
                    // Already agreed: postCommentAfterAgree runs in a coroutine launched on
                    // backgroundScope.
                    NewsCoroutineScopes.backgroundScope.launch {
                        target.postCommentAfterAgree(binding)
                    }
                }
            }

            // Here p0 is the database connection and payload the rows handed to the insert
            // adapter.
            4 -> {
                target as ElectionNewsDao_Impl
                @Suppress("UNCHECKED_CAST")
                target.electionNewsInsertAdapter.insert(p0 as SQLiteConnection, payload as List<Nothing>)
            }

            5 -> {
                val detail =
                    (target as EarthquakeListViewHolder.EarthquakeItemViewHolder).earthquakeDetail
                // An item with no detail ignores the click; target is the item holder, payload the
                // list holder owning the listener.
                if (detail != null) {
                    (payload as EarthquakeListViewHolder).onClickListener.invoke(
                        p0 as View,
                        detail,
                        ClickAction.CLICK_EARTHQUAKE_INFO
                    )
                }
            }

            else -> {
                payload as VipGuideView
                // The event name is openProductFrom plus "_Get_Click", e.g. "home" gives
                // "home_Get_Click"; a non-empty pendingText is added as the "Location" parameter.
                if (TextUtils.isEmpty(payload.pendingText)) {
                    EventTracker.instance.logAnalyticsEvent("${payload.openProductFrom}" + "_Get_Click")
                } else {
                    EventTracker.instance.logEventWithTwoParams(
                        "${payload.openProductFrom}" + "_Get_Click",
                        "Location",
                        payload.pendingText
                    )
                }
                // target must be a Context; the product page opens with the same source value the
                // event used.
                val mContext = target as Context
                ProductionActivity.start(mContext, payload.openProductFrom)
            }
        }
    }
}
