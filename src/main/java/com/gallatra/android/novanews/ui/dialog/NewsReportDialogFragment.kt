/*
 * Shows a per-news action menu (not interested, fake news, block, report, custom report, tags) and
 * sends each tap either to a caller-supplied listener or to numbered per-row handlers. Callers set
 * news, and optionally reportListener, then call showReportDialog, which records the fragment
 * manager and the from string, logs a show event and displays the dialog. updateNewsState greys
 * out rows the news is already marked with. initListener picks the visible rows from the news
 * type, its media id and from, then wires the clicks. For from NewsList, tags load off the main
 * thread, and the tag row appears only if any exist.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.DialogFragment as p_2
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.colors.ColorRes
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ObjTypeEnum
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.DialogNewsReportBinding
import app.news2.KeywordUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.gallatra.android.novanews.R.drawable as DrawableRes
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringRes
import app.adapter.ListTag
import app.callbacks.ActionDispatcher
import utils.CoroutineErrorHandler
import app.util2.EventTracker
import app.util2.NewsFilter as UserIdHolder
import utils.clicks
import utils.tintImage

class NewsReportDialogFragment : BaseBindingDialogFragment<ViewBinding>() {

    val customReportDialog = CustomReportDialogFragment()
    var tagsDialog: NewsTagsDialogFragment? = null

    /**
     * Set only by showReportDialog, and both getters below return it, so they stay null until that
     * call.
     */
    private var fragmentManager: FragmentManager? = null
    val hostManager get() = fragmentManager
    val hostFragmentManager get() = fragmentManager
    /**
     * Must be set before showReportDialog, because the show event is chosen by its objType, and
     * the listener-based row clicks do nothing while it is null.
     */
    var news: News? = null
    /**
     * Compared against exact, case-sensitive strings (me, Video, menu, NewsList), so any other
     * value keeps the layout's default rows.
     */
    var from: String = ""
    /**
     * Filled on the main thread by the NewsList branch of initListener; an empty tag result leaves
     * earlier contents in place.
     */
    val tagBeans = arrayListOf<ListTag>()

    /**
     * Receives one of the ResourceIds action ids, this dialog and the news; when it is null,
     * initListener also attaches the numbered per-row handlers.
     */
    var reportListener: ((Int, p_2, News) -> Unit)? = null

    override fun createBinding(): ViewBinding {
        return DialogNewsReportBinding.inflate(LayoutInflater.from(context))
    }

    override fun updateNewsState() {
        // Does nothing when news or the binding is missing.
        val data = news ?: return
        val binding = binding as DialogNewsReportBinding? ?: return

        // Hides the fake-news row for discussion items; nothing here shows it again, and the
        // enable and tint steps below still run on the hidden row.
        if (data.isNewsDiscuss) binding.actionFakeNews.visibility = View.GONE

        // A value of 1 means already marked, so the row is disabled and its icon and title use t3;
        // any other value re-enables the row with an i1 icon and a t1 title.
        if (data.isInterest == 1) {
            binding.actionNoInterested.isEnabled = false
            binding.icInterested.tintImage(ColorRes.t3)
            binding.interestedTitle.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.t3))
        } else {
            binding.actionNoInterested.isEnabled = true
            binding.icInterested.tintImage(ColorRes.i1)
            binding.interestedTitle.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.t1))
        }
        if (data.isFake == 1) {
            binding.actionFakeNews.isEnabled = false
            binding.icFake.tintImage(ColorRes.t3)
            binding.fakeTitle.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.t3))
        } else {
            binding.actionFakeNews.isEnabled = true
            binding.icFake.tintImage(ColorRes.i1)
            binding.fakeTitle.setTextColor(ContextCompat.getColor(requireContext(), ColorRes.t1))
        }
    }

    override fun initListener() {
        (binding as DialogNewsReportBinding?)?.apply {
            val data = news
            if (data != null) {
                // Block and report are hidden only for news and videos without a media account
                if (data.objType != ObjTypeEnum.New.type && data.objType != ObjTypeEnum.Video.type || data.mediaId != 0) {
                    vLine2.visibility = View.VISIBLE
                    vLine3.visibility = View.VISIBLE
                    actionBlock.visibility = View.VISIBLE
                    actionReport.visibility = View.VISIBLE
                } else {
                    vLine2.visibility = View.GONE
                    vLine3.visibility = View.GONE
                    actionBlock.visibility = View.GONE
                    actionReport.visibility = View.GONE
                }
                // Post and Discuss items get the false_me icon; every other type, New and Video
                // included, gets false_news.
                if (data.objType == ObjTypeEnum.Post.type || data.objType == ObjTypeEnum.Discuss.type) {
                    icReport.setImageResource(DrawableRes.false_me)
                } else {
                    icReport.setImageResource(DrawableRes.false_news)
                }
                reportTitle.text = getString(StringRes.App_ReportUser, data.showMediaName)

                // The block row toggles, so a source that is already blocked is offered unblock
                // with the cancel icon.
                if (UserIdHolder.isBlocked(data)) {
                    blockTitle.text = getString(StringRes.App_UnblockUser_User, data.showMediaName)
                    icBlock.setImageResource(DrawableRes.block_user_cancel)
                } else {
                    blockTitle.text = getString(StringRes.App_BlockUser_User, data.showMediaName)
                    icBlock.setImageResource(DrawableRes.block_user)
                }
            }

            //去掉我的页面的FAKE和未感兴趣
            if (from == "me") {
                // Runs after the type-based block above, so for from me it overrides the vLine2
                // shown there, while the block and report rows keep their earlier state.
                actionNoInterested.visibility = View.GONE
                vLine1.visibility = View.GONE
                actionFakeNews.visibility = View.GONE
                vLine2.visibility = View.GONE
            }

            // These lambdas pass only a non-null news to reportListener; with news or the listener
            // null, a tap does nothing through them.
            clicks(actionNoInterested) {
                news?.let { reportListener?.invoke(ResourceIds.action_no_interested, this@NewsReportDialogFragment, it) }
            }

            clicks(actionFakeNews) {
                news?.let { reportListener?.invoke(ResourceIds.action_fake_news, this@NewsReportDialogFragment, it) }
            }

            clicks(actionBlock) {
                news?.let { reportListener?.invoke(ResourceIds.action_block, this@NewsReportDialogFragment, it) }
            }
            clicks(actionReport) {
                news?.let { reportListener?.invoke(ResourceIds.action_report, this@NewsReportDialogFragment, it) }
            }
            // With no listener (the lists', the video's and the me page's menus) each row runs its own handler.
            if (reportListener == null) {
                clicks(actionNoInterested, app.ui.action.ViewClickListener(this@NewsReportDialogFragment, 5))
                clicks(actionFakeNews, app.dispatch.UiActionHandler(this@NewsReportDialogFragment, 28))
                clicks(actionBlock, app.dispatch5.CallbackDispatcher(this@NewsReportDialogFragment, 6))
                clicks(actionReport, app.ui.action.ViewClickHandler(this@NewsReportDialogFragment, 2))
            }

            // The own-words row: the custom report on this news, then the menu closes (LambdaDispatcher 1)
            clicks(actionCustomReport, app.ui.action.LambdaDispatcher(this@NewsReportDialogFragment, 1))
            clicks(actionTag, ActionDispatcher(this@NewsReportDialogFragment, 23))
            // A tap on the root view outside the rows closes the dialog.
            clicks(root) {
                dismiss()
            }
        }

        // Runs after the row setup, so Video and menu hide the tag row and swap the fake-news
        // texts; other values, me included, leave the tag row as the layout defines it.
        when (from) {
            "Video" -> {
                (binding as DialogNewsReportBinding?)?.let {
                    it.tagLine.visibility = View.GONE
                    it.actionTag.visibility = View.GONE
                    it.fakeTitle.text = getString(StringRes.App_FakeShrots)
                    it.fakeDesc.text = getString(StringRes.App_FakeShrots_Tips)
                }
            }
            "menu" -> {
                (binding as DialogNewsReportBinding?)?.let {
                    it.tagLine.visibility = View.GONE
                    it.actionTag.visibility = View.GONE
                    it.fakeTitle.text = getString(StringRes.App_Fake_News)
                    it.fakeDesc.text = getString(StringRes.App_Fake_News_Desc)
                }
            }
            "NewsList" -> {
                (binding as DialogNewsReportBinding?)?.let {
                    it.fakeTitle.text = getString(StringRes.App_Fake_News)
                    it.fakeDesc.text = getString(StringRes.App_Fake_News_Desc)
                }
                // Tags are read on the IO dispatcher, with errors sent to CoroutineErrorHandler;
                // because the job is tied to lifecycleScope, it is cancelled with the dialog's
                // lifecycle.
                lifecycleScope.launch(Dispatchers.IO + CoroutineErrorHandler) {
                    val data = news ?: return@launch
                    val tags = data.getTagBeans()
                    // The binding is read before switching to Main; if it is already gone, the
                    // views are left untouched.
                    val dialogBinding = binding as DialogNewsReportBinding? ?: return@launch
                    withContext(Dispatchers.Main) {
                        // With three tags, tagBeans ends up holding exactly those three and both
                        // tag views show; with none, both views hide and tagBeans is not cleared.
                        if (tags.isNotEmpty()) {
                            tagBeans.clear()
                            tagBeans += tags

                            dialogBinding.tagLine.visibility = View.VISIBLE
                            dialogBinding.actionTag.visibility = View.VISIBLE
                        } else {
                            dialogBinding.tagLine.visibility = View.GONE
                            dialogBinding.actionTag.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    fun showReportDialog(fragmentManager: FragmentManager, from: String) {
        // The keyword fetch runs in a new scope rather than lifecycleScope, so it is not cancelled
        // when the dialog closes, and its failures go to CoroutineErrorHandler.
        CoroutineScope(Dispatchers.IO + CoroutineErrorHandler).launch { KeywordUtils.fetch() }
        // Stored before show so that initListener, which branches on from, sees this call's value
        // rather than the empty default.
        this.fragmentManager = fragmentManager
        this.from = from

        // Video and New log from as given, Discuss always logs Election_Post, and Post, other
        // types or a null news log nothing.
        when (news?.objType) {
            ObjTypeEnum.Video.type -> {
                EventTracker.logEventWithTwoParams("Sum_NoneInterested_Dialog_Show", "From", this.from)
            }
            ObjTypeEnum.New.type -> {
                EventTracker.logEventWithTwoParams("Sum_NoneInterested_Dialog_Show", "From", this.from)
            }
            ObjTypeEnum.Post.type -> {
            }
            ObjTypeEnum.Discuss.type -> {
                EventTracker.logEventWithTwoParams("Sum_NoneInterested_Dialog_Show", "From", "Election_Post")
            }
        }
        show(fragmentManager)
    }

    /** reportListener, as the report row's handler reads it (ViewClickHandler 2). */
    val onAction get() = reportListener
}
