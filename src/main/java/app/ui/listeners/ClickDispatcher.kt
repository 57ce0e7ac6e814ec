/*
 * Routes one callback argument to one of nine click or event behaviours, chosen by `kind`, using
 * the `owner` and `payload` captured at construction and cast to each branch's types. Unlike
 * ActionDispatcher it never returns a value. The branches forward comment and label clicks, share
 * by email, insert rows through three DAOs, show a delete confirmation, handle a reward popup
 * click, and reload a fragment on the first network change. A mismatch between `kind` and the
 * stored objects fails with ClassCastException.
 */
package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.sqlite.SQLiteConnection
import app.adapter.ListTag
import app.adapter.holder.SimpleClickViewHolder
import app.db.dao.ForyouNewsDaoImpl
import app.db.dao.PreferenceNewsDaoImpl
import app.db.dao.ResidentPushDao
import app.model.reaction.ClickAction
import com.gallatra.android.novanews.R.string as StringRes
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.ui.binding.RewardViewHolder
import app.util2.EventTracker
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.NetworkChangeEvent
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.model.ResidentPush
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.dialog.CommonTitleBtnDialog
import com.gallatra.android.novanews.ui.dialog.DelUserContentDialog
import com.gallatra.android.novanews.ui.dialog.ReadingMasterDialogFragment
import com.gallatra.android.novanews.ui.home.MainWorldFragment
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.task.TaskActivity
import kotlin.jvm.internal.Ref

/**
 * Any `kind` outside 0 to 7 is treated as a label click.
 */
class ClickDispatcher(
    val kind: Int,
    val owner: Any?,
    val payload: Any?,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> (owner as CommentViewHolder).clickListener.invoke(p1 as View, payload as Comment, ClickAction.CLICK_COMMENT)
            1 -> {
                // The argument is the share URL, and the title comes from the payload for the
                // email item type.
                val shareUrl = p1 as String
                val newsTitle = (payload as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_EMAIL)
                val context = owner as ShareAppActivity
                // Falls back to a hint when no mail app could be started
                var started = false
                try {
                    // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that
                    // handle mail.
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.putExtra(Intent.EXTRA_TEXT, ShareUtils.buildShareText(context, newsTitle, shareUrl))
                    intent.putExtra(Intent.EXTRA_SUBJECT, "\u3010$newsTitle\u3011")
                    // `started` becomes true only after startActivity returns, so both a missing
                    // mail app and a thrown exception lead to the toast.
                    if (intent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(intent)
                        started = true
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                if (!started) {
                    ViewUtils.showToast(StringRes.App_Share_install)
                }
            }
            // Branches 2 to 4 write through a DAO's insertion adapter on the connection passed in;
            // branch 4 inserts a single ResidentPush rather than a list.
            2 -> (owner as ForyouNewsDaoImpl).insertionAdapter.insert(p1 as SQLiteConnection, payload as List<Nothing>)
            3 -> (owner as PreferenceNewsDaoImpl).insertAdapter.insert(p1 as SQLiteConnection, payload as List<Nothing>)
            4 -> (owner as ResidentPushDao).insertionAdapter.insert(p1 as SQLiteConnection, payload as ResidentPush)
            5 -> {
                val dialog = owner as DelUserContentDialog
                val titleRes: Int
                val contentRes: Int
                // Only Post gets the first string pair; every other `objType`, including Discuss,
                // gets the second.
                if (dialog.objType == ObjTypeEnum.Post.type) {
                    titleRes = StringRes.App_Comment_delete1
                    contentRes = StringRes.App_Comment_Suredelete1
                } else {
                    titleRes = StringRes.App_Post_22
                    contentRes = StringRes.App_Comment_Suredelete
                }
                // The payload string becomes the request key, so the confirmation result is
                // delivered to whatever listener is registered under that key.
                val fragment = CommonTitleBtnDialog.newInstance(titleRes, contentRes, requestKey = payload as String)
                val parentFragmentManager = dialog.parentFragmentManager
                fragment.showDialog(parentFragmentManager)
            }
            6 -> {
                // The context comes from the holder's root view, so the activity starts from the
                // screen that shows the popup.
                val context = (owner as RewardViewHolder).root.context
                TaskActivity.start(context, "ActivityDialog", false)
                EventTracker.logEvent("RewardsCenter_EventPop_Click")
                (payload as ReadingMasterDialogFragment).dismissAllowingStateLoss()
            }
            7 -> {
                val event = p1 as NetworkChangeEvent
                // Only the first network change after registration triggers a reload
                val firstChange = owner as Ref.BooleanRef
                if (firstChange.element) {
                    firstChange.element = false
                    if (event.isAvailable) {
                        val fragment = payload as MainWorldFragment
                        // `isDataLoaded` is cleared before `loadData` so the fragment treats its
                        // data as not loaded.
                        fragment.isDataLoaded = false
                        fragment.loadData()
                    }
                }
            }
            else -> (owner as SimpleClickViewHolder).onClickLister.invoke(p1 as View, payload as ListTag, ClickAction.CLICK_LABEL)
        }
    }

}
