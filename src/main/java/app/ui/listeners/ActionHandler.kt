/*
 * Acts as a single callback object whose behaviour is chosen by a fixed case number: each branch
 * of invoke casts owner, payload and the call argument to the types that case expects, then
 * performs one UI or data action. The actions are forwarding comment and local-service clicks,
 * picture selection, an emoji reaction, launching election or delete coroutines, opening the news
 * menu, supplying a push avatar, submitting city feedback, inserting city news rows, and choosing
 * between report and delete dialogs. No state is kept between calls beyond the three constructor
 * values. A mismatch between caseId and the objects passed in fails with a ClassCastException at
 * the first cast.
 */
package app.ui.listeners

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.format.Formatter
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.sqlite.SQLiteConnection
import app.ui.actions.NewsLastParagraphViewHolder
import app.callbacks.ActionCallback
import app.election.holder.CandidateIoClickBlock
import app.election.holder.ElectionCandidateHolder
import api.UserCenter as UserManager
import com.gallatra.android.novanews.model.DockEmojiEnum
import com.gallatra.android.novanews.model.FcmPush
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.election.ElectionCandidate
import com.gallatra.android.novanews.model.ext.PushNotifyHandler as PushBitmapCallback
import com.gallatra.android.novanews.network.rsp.LocalService
import com.gallatra.android.novanews.network.rsp.comment.Comment
import com.gallatra.android.novanews.ui.dialog.DelUserContentDialog
import com.gallatra.android.novanews.ui.mycontent.UserReactionAndPostFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.gallatra.android.novanews.widget.LikeShareView
import com.gallatra.android.novanews.widget.NewListItemTopView
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.notification.NotificationHelper
import app.news.detail.DetailActionHandler
import com.gallatra.android.novanews.R.string as StringRes
import app.model.reaction.ClickAction
import app.util2.EventTracker
import app.util2.ViewUtils as ToastUtils
import app.adapter.CityListAdapter
import app.ui.binding.ActivitySelectPicBinding
import app.ui.binding.NewsDetailBinding
import app.ui.binding.NewsDetailBinding2
import app.db.dao.CityNewsDao
import app.popup.NewsMenuFactory
import app.adapter.holder.ClickListenerHolder

/**
 * The meaning of owner and payload depends entirely on caseId, and p1 is only read by the cases
 * that take a view, a throwable, a bitmap or a database connection; every case that ends normally
 * returns Unit.
 */
class ActionHandler(
    val caseId: Int,
    val owner: Any?,
    val payload: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        // Shared scratch value, used by the city feedback case (case 7) and by the
        // report-or-delete branch (the else case); it stays empty when no text is found.
        var description = ""
        // Stays 0 when no user is signed in, and is then compared against the author id of the
        // post or election content.
        var userId = 0L
        when (caseId) {
            0 -> {
                val view = p1 as View
                val holder = owner as CommentViewHolder
                holder.clickListener.invoke(view, payload as Comment, ClickAction.CLICK_USER)
                return Unit
            }
            1 -> {
                // A null uri marks the camera entry in the picture grid, so that tap opens the
                // camera instead of selecting.
                val uri = (owner as SelectPicActivity.PicViewHolder).uri
                val activity = payload as SelectPicActivity
                if (uri != null) {
                    val singleSelect = activity.singleSelect.value
                    val selectedUris = activity.selectedUris
                    // In single-select mode the tapped picture is returned right away; the list
                    // handed back is the selected uris plus the camera uri, if one is set.
                    if (singleSelect) {
                        selectedUris.add(uri)
                        if (activity.cameraUri != null || selectedUris.isNotEmpty()) {
                            val intent = Intent()
                            val cameraUri = activity.cameraUri
                            if (cameraUri != null) {
                                selectedUris.add(cameraUri)
                            }
                            intent.putParcelableArrayListExtra("ex_key_list", selectedUris)
                            intent.putExtra("ex_key_is_original", activity.isOriginal())
                            // -1 is Activity.RESULT_OK, so the caller receives the list and the
                            // original-size flag; the activity finishes in either case.
                            activity.setResult(-1, intent)
                        }
                        activity.finish()
                    } else {
                        // Multi-select toggles membership: a tap on a selected picture removes it,
                        // and a tap on an unselected one adds it.
                        if (selectedUris.contains(uri)) {
                            selectedUris.remove(uri)
                        } else {
                            // At most 9 pictures can be selected. With 9 already chosen, a tenth
                            // tap only shows the toast and returns before the counters or the grid
                            // are refreshed.
                            if (selectedUris.size >= 9) {
                                ToastUtils.showToast(StringRes.App_Upload7)
                                return Unit
                            }
                            selectedUris.add(uri)
                        }
                        val binding = activity.getViewBinding() as ActivitySelectPicBinding
                        val countText = activity.getString(StringRes.App_Post_23) + "(" + selectedUris.size + ")"
                        val tvConfirm = binding.tvConfirm
                        tvConfirm.text = countText
                        // The total is recomputed from every selected uri on each tap rather than
                        // adjusted incrementally. A file that cannot be opened, or that has no
                        // descriptor, counts as 0 bytes, so the total is a lower bound.
                        var sizeSum = 0L
                        for (selected in selectedUris) {
                            val applicationContext = activity.applicationContext
                            var fileSize = 0L
                            try {
                                val descriptor = applicationContext.contentResolver.openFileDescriptor(selected, "r")
                                fileSize = descriptor?.statSize ?: 0L
                                descriptor?.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            sizeSum += fileSize
                        }
                        val sizeText = activity.getString(StringRes.App_Post_28) + "(" +
                            Formatter.formatFileSize(activity.applicationContext, sizeSum) + ")"
                        binding.tvOriginalSize.text = sizeText
                        // Confirm is disabled once the last selection is removed.
                        tvConfirm.isEnabled = selectedUris.isNotEmpty()
                        activity.picAdapter.value.notifyDataSetChanged()
                    }
                } else {
                    SelectPicActivity.openCamera(activity)
                }
                return Unit
            }
            2 -> {
                val news = owner as News
                val emoji = DockEmojiEnum.SWEAT
                val holder = payload as NewsLastParagraphViewHolder
                // The bounce plays only when the news is not already reacted with SWEAT; the
                // reaction handler runs either way, so a repeat tap still reaches onReactionClick.
                if (news.isLiked != emoji.type || !news.isReAction) {
                    NewsLastParagraphViewHolder.playBounceAnimation(
                        holder.binding.ivSweat,
                        holder.binding.labelNoInterest
                    )
                }
                holder.onReactionClick(emoji, news)
                return Unit
            }
            3 -> {
                val holder = owner as ElectionCandidateHolder
                // The coroutine needs an activity lifecycle scope, so a holder whose root view is
                // attached to another kind of context does nothing.
                if (holder.binding.rootView.context is FragmentActivity) {
                    val context = holder.binding.rootView.context
                    (context as FragmentActivity).lifecycleScope.launch(
                        Dispatchers.IO,
                        block = CandidateIoClickBlock(
                            holder, payload as ElectionCandidate, null
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
            4 -> {
                val error = p1 as Throwable
                val fragment = owner as UserReactionAndPostFragment
                // The delete continuation runs in the fragment's lifecycle scope with the error
                // and the callback from payload, so it is tied to the fragment's lifecycle.
                fragment.lifecycleScope.launch(
                    block = UserReactionAndPostFragment.DeleteBlock(
                        fragment, error, payload as Function2<Any?, Any?, Any?>, null
                    ) as suspend CoroutineScope.() -> Unit
                )
                return Unit
            }
            5 -> {
                val activity = owner as NewsDetailActivity
                val news = activity.news
                val binding = payload as NewsDetailBinding2
                // The popup is stored on the activity before it is shown, so later code can reach
                // it through activity.menuPop.
                val menuPop = NewsMenuFactory.showNewsMenu(news, activity, true, binding.btnMore, DetailActionHandler(activity, 0))
                activity.menuPop = menuPop
                if (menuPop != null) {
                    // The favourite state is applied before showing, so the menu opens with the
                    // current value.
                    menuPop.updateFavorite(activity.getMenuState())
                }
                // Showing a popup on a finishing or destroyed activity is skipped; the popup is
                // still created and stored.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val currentPop = activity.menuPop
                    if (currentPop != null) {
                        currentPop.show(binding.btnMore)
                    }
                }
                return Unit
            }
            6 -> {
                val bitmap = p1 as Bitmap?
                val callback = payload as PushBitmapCallback
                // With no bitmap supplied, the user avatar for the push's user and title is
                // loaded, and the callback is wrapped so it receives that result; a non-null
                // bitmap is passed straight through.
                if (bitmap == null) {
                    val push = owner as FcmPush
                    NotificationHelper.loadUserAvatar(push.userId, push.title, ActionCallback(callback, 19))
                } else {
                    callback.invoke(bitmap)
                }
                return Unit
            }
            7 -> {
                EventTracker.logEvent("Citynofind_Feedback_Submit_Click")
                val holder = owner as CityListAdapter.FeedbackViewHolder
                // Area and city become empty strings when their fields hold null, and surrounding
                // whitespace is trimmed.
                val area = holder.binding.etArea.text?.toString()?.trim() ?: ""
                val binding = holder.binding
                val city = binding.etCity.text?.toString()?.trim() ?: ""
                val note = binding.etNote.text?.toString()?.trim()
                if (note != null) {
                    description = note
                }
                // City is the only required field: with an empty city nothing is submitted,
                // although the click event has already been logged.
                if (city.isNotEmpty()) {
                    (payload as CityListAdapter).feedbackListener.onSubmit(area, city, description)
                }
                return Unit
            }
            8 -> {
                val connection = p1 as SQLiteConnection
                (owner as CityNewsDao).insertionAdapter.insert(connection, payload as ArrayList<Nothing>)
                return Unit
            }
            9 -> {
                val view = p1 as View
                val holder = owner as ClickListenerHolder
                holder.onClickListener.invoke(view, payload as LocalService, ClickAction.CLICK_LOCAL_SERVICE)
                return Unit
            }
            else -> {
                val topView = owner as NewListItemTopView
                val news = topView.news
                // A top view without news ignores the click.
                if (news != null) {
                    val user = UserManager.getCurrentUser()
                    if (user != null) {
                        userId = user.id
                    }
                    val postContent = news.realPostContent
                    val context = payload as Context
                    // Content not written by the current user can only be reported
                    if (postContent == null || postContent.userId != userId) {
                        val electionContent = news.realElectionContent
                        if (electionContent == null || electionContent.userId != userId) {
                            LikeShareView.showReportDialog(context, news, "NewsList", topView.actionListener)
                            return Unit
                        }
                    }
                    // The delete dialog text prefers the post's content and falls back to the
                    // election content; if neither exists it stays empty.
                    val postText = news.realPostContent?.content
                    if (postText != null) {
                        description = postText
                    } else {
                        val electionContent = news.realElectionContent
                        if (electionContent != null) {
                            description = electionContent.content
                        }
                    }
                    // The dialog is shown only if a fragment manager can be found for the context;
                    // otherwise the click has no visible effect.
                    val manager = LikeShareView.findFragmentManager(context)
                    if (manager != null) {
                        DelUserContentDialog(news.newsId, news.objType, description).showDialog(manager)
                    }
                }
                return Unit
            }
        }
    }
}
