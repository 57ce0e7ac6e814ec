/*
 * Routes one callback to one of thirteen branches, chosen by the caseId fixed at construction.
 * Each branch casts target and payload, and often the argument p1, to the types it expects. An
 * instance therefore only works when it is built with the case, target and payload that its branch
 * assumes; any mismatch throws when the cast runs inside invoke. The branches handle comment and
 * news clicks, reactions, external sharing, country and subject selection, map category
 * drill-down, collapsing the comment editor, deselecting interests, database inserts and dialog
 * results. Nothing is returned, and no state is kept beyond the three constructor values.
 */
package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import app.adapter.PreferenceCheckAdapter
import app.adapter.holder.ClickBindingHolder
import androidx.sqlite.SQLiteConnection as DbConnection
import app.db.dao.NewsMediaDao
import app.db.dao.PostFeedDaoImpl
import app.display.DimenUtils
import app.ui.EmojiDeck
import app.share.ShareTitleProvider
import app.model.reaction.ClickAction
import app.news.home.NewsItemActionHandler
import com.gallatra.android.novanews.R.string as StringRes
import ui.callbacks.CrimeCategoryMap2
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.util2.EventTracker
import app.util2.ViewUtils
import app.util.ContextUtils
import app.ui.binding.AgreementBinding
import app.ui.binding.InteractionBinding
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.network.rsp.NewsCategory
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.ui.dialog.CommonTitleBtnDialog
import com.gallatra.android.novanews.ui.dialog.ReactionDetailDialog
import com.gallatra.android.novanews.ui.maps.EventNewsListActivity
import com.gallatra.android.novanews.ui.maps.SafetyMapActivity
import com.gallatra.android.novanews.ui.post.PostActivity
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity
import com.gallatra.android.novanews.widget.interaction.InteractionView

/** Dispatches a click or callback, selected by [caseId], to [target] with [payload]. */
public class ActionRouter(
    public val caseId: Int,
    public val target: Any?,
    public val payload: Any?
) : (Any?) -> Unit {
    /**
     * The suppression covers the unchecked casts to List<Nothing> and ArrayList<Nothing> in the
     * insert cases. Any caseId outside 0 to 11 reaches the else branch, which casts target to a
     * ClickBindingHolder and passes p1 as a View and payload as a String.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> (target as CommentViewHolder2).clickListener.invoke(p1 as android.view.View, payload as Comment, ClickAction.CLICK_USER)
            1 -> {
                val news = (target as InteractionView).news
                news?.let {
                    // If the news has no reactions yet (emojiCount 0), the tap opens the emoji
                    // picker anchored to the like area. If it has at least one, the tap opens the
                    // reaction summary instead. A null news does nothing.
                    if (it.emojiCount == 0) {
                        val context = (target as InteractionView).context
                        EmojiDeck(context).show((payload as InteractionBinding).llLike, InteractionView.EmojiSelectionListener((target as InteractionView)))
                    } else {
                        val context = (target as InteractionView).context
                        val safeContextWrapper = ContextUtils.findActivity(context)
                        // The reaction dialog needs a FragmentManager, so it is shown only when
                        // the context resolves to a FragmentActivity. The analytics event is still
                        // logged whenever any activity is found.
                        if (safeContextWrapper != null) {
                            EventTracker.instance.logAnalyticsEvent("NewsList_ReactionSum_Click")
                            if (safeContextWrapper is FragmentActivity) {
                                val dialog = ReactionDetailDialog()
                                dialog.news = it
                                dialog.show(safeContextWrapper.supportFragmentManager)
                            }
                        }
                    }
                }
            }
            2 -> (target as NewsItemActionHandler).invoke(p1 as android.view.View, payload as News, ClickAction.DETAIL_CLICK_MEDIA_SOURCE)
            3 -> {
                val shareUrl = p1 as String
                val newsTitle = (payload as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_WHATSAPP)
                val context: Context = target as ShareAppActivity
                // The send intent is limited to a single app package, so no chooser appears. If
                // that app is not installed, startActivity throws, and the catch turns the failure
                // into a toast.
                try {
                    val intent = Intent("android.intent.action.SEND")
                    intent.setPackage("com.whatsapp")
                    intent.type = "text/plain"
                    intent.putExtra("android.intent.extra.TEXT", ShareUtils.buildShareText(context, newsTitle, shareUrl))
                    context.startActivity(intent)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    ViewUtils.showToast(StringRes.App_Share_install)
                }
            }
            // The holder's language is applied through NewGuideCountryActivity only when it is
            // set. A null language leaves the current choice unchanged.
            4 -> {
                (target as NewGuideCountryActivity.CountryAdapter.GroupHolder.CountryItemHolder).language?.let {
                    NewGuideCountryActivity.applyCountry((payload as NewGuideCountryActivity), it)
                }
            }
            5 -> {
                EventTracker.instance.logAnalyticsEvent("CrimeMap_AccidentPop_SeeMore_Click")
                (target as SafetyMapActivity.CategoryItem).category?.let { category ->
                    val binding = (target as SafetyMapActivity.CategoryItem).binding
                    // A key missing from the map, or mapped to 0, falls back to the category's own
                    // category text; any other value is resolved as a string resource. For
                    // example, count 3 with a resolved name Theft gives the title 3 Theft.
                    val categoryName = (CrimeCategoryMap2.categoryNames.get(category.categoryKey) as Int?) ?: 0
                    val string = if (categoryName == 0) category.category else binding.root.context.getString(categoryName)
                    val title = "${category.count} $string"
                    EventNewsListActivity.Companion.run {
                        val activity = (payload as SafetyMapActivity)
                        // The arguments are positional and must match the order of start's
                        // parameters. forCity falls back to 1 when queryResp is null.
                        EventNewsListActivity.Companion.start(
                            (payload as SafetyMapActivity),
                            title,
                            1,
                            (payload as SafetyMapActivity).currentPage,
                            "",
                            category.categoryKey,
                            activity.location.iso,
                            activity.location.stateNameAscii,
                            activity.location.cityNameAscii,
                            activity.location.serviceCityId,
                            (payload as SafetyMapActivity).queryResp?.forCity ?: 1,
                            activity.location.lat,
                            activity.location.lng
                        )
                    }
                }
            }
            // Collapses the comment editor, undoing ClickRouter's expand branch. The input is
            // bounded to 70 to 126 dp, both the input and its container wrap their content, and
            // the collapsed view replaces the expanded one.
            6 -> {
                (target as NewsCommentActivity)
                val binding = payload as AgreementBinding
                with(binding.etComment) {
                    setMaxHeight(DimenUtils.dpToPx(126F))
                    minHeight = DimenUtils.dpToPx(70F)
                }
                val containerParams = binding.container.layoutParams
                containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // The params are assigned back, not only mutated, so that setLayoutParams requests
                // a new layout with the changed height.
                binding.container.layoutParams = containerParams
                val editTextParams = binding.etComment.layoutParams
                editTextParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.etComment.layoutParams = editTextParams
                binding.collapsedView.visibility = View.VISIBLE
                binding.expandedView.visibility = View.GONE
            }
            7 -> {
                val category = (p1 as NewsCategory)
                // Keeps at least one interest selected. When the target list holds a single entry,
                // the tap only shows a toast. For example, with two entries the tapped category is
                // unchecked and the listener is told it is now deselected.
                if ((target as List<*>).size == 1) {
                    val string = (payload as PreferenceCheckAdapter).context.getString(StringRes.App_Interest_Must_Choose)
                    ViewUtils.showToastText(string)
                } else {
                    category.setCheck(false)
                    (payload as PreferenceCheckAdapter).selectListener.invoke(category, false)
                }
            }
            // Inserts the payload list through the DAO's insertion adapter on the connection
            // passed as p1. Case 9 does the same for the post feed DAO.
            8 -> (target as NewsMediaDao).insertAdapter.insert(p1 as DbConnection, payload as List<Nothing>)
            9 -> (target as PostFeedDaoImpl).insertionAdapter.insert(p1 as DbConnection, payload as ArrayList<Nothing>)
            10 -> {
                // Publishes result 0 under the request key given as payload, then clears the
                // listener before dismissing. dismissAllowingStateLoss lets the dismissal go
                // through even after the host has saved its state.
                val args = Bundle()
                args.putInt("result", 0)
                (target as CommonTitleBtnDialog).setFragmentResult(payload as String, args)
                (target as CommonTitleBtnDialog).listener = null
                (target as CommonTitleBtnDialog).dismissAllowingStateLoss()
            }
            11 -> {
                // Selects the holder's subject in the PostActivity passed as payload. Nothing
                // happens when the holder has no subject.
                val subjectResp = (target as PostActivity.SubjectItemHolder).subject
                subjectResp?.let {
                    PostActivity.Companion.run {
                        (payload as PostActivity).selectSubject(it)
                    }
                }
            }
            else -> (target as ClickBindingHolder).onClickListener.invoke(p1 as android.view.View, payload as String)
        }
    }
}
