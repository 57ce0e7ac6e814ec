/*
 * Shows a dialog where a reader reports a comment or reply for one of several reasons, or hides it
 * instead. onCreate reads the item ids from the arguments, and initViews loads the related news
 * item in the background and builds the tappable guide text. Each reason row calls report, which
 * sends the ids and a reason code to the user service. A successful report, like the hide row,
 * posts a HiddenCommentEvent, sets reported and closes the dialog. onDismiss reads reported, so a
 * close-click event is logged only when neither of these happened.
 */
package com.gallatra.android.novanews.ui.dialog

import request.collectAll

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import databinding.DialogReportCommentBinding
import app.repository.db.DbNewsRepository
import analytics.ClickableColorSpan
import app.util2.EventTracker
import app.util2.ViewUtils
import api.UserServiceHolder
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.HiddenCommentEvent
import com.gallatra.android.novanews.db.NewsDb
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

class ReportCommentDialog : BaseBindingDialogFragment<DialogReportCommentBinding>() {

    /**
     * Raw kind of the reported item, from the "obj_type" argument; it is always the value sent as
     * obj_type, while analytics may replace it based on news.
     */
    var objType = 0

    var newsId: Long = 0

    var commentId: Long = 0

    var replyId: Long = 0

    var news: News? = null

    /**
     * Becomes true after a successful report or a hide, so onDismiss skips the close-click event.
     */
    var reported = false

    /**
     * The loading dialog is built on the first report and reused for any later report from this
     * dialog.
     */
    private val loadingDialogLazy = lazy {
        LoadingDialogFragment()
    }

    val newsDb = NewsDb.getInstance(NewsApplication.appContext)

    override fun inflateBinding(): DialogReportCommentBinding {
        return DialogReportCommentBinding.inflate(LayoutInflater.from(context))
    }


    override fun initViews() {
        // The open event is logged after the lookup so that getObjTypeString can already use the
        // loaded news item.
        lifecycleScope.launch(Dispatchers.IO) {
            news = DbNewsRepository(
                NewsDb.getInstance(
                    requireContext(),
                )
            ).getNewsByNewsId(newsId)

            EventTracker.instance.logEventWithTwoParams("Comment_Report", "ObjType", getObjTypeString())
        }
        binding?.run {
            val string = getString(R.string.App_Comment_Remove)
            // The guide text is formatted into the removal message, and the clickable span covers
            // its first occurrence; if desc were "See Guide", the span would run from 4 to 9.
            val desc = string.format(getString(R.string.App_Comment_Guide))
            val removeStr = SpannableString(desc)
            val clickableSpan = ClickableColorSpan(
                ContextCompat.getColor(requireContext(), R.color.t6)
            ) {
                JSBridgeLauncher.launchForCommentRemoveRules(requireContext())
            }
            removeStr.setSpan(
                clickableSpan, desc.indexOf(
                    getString(R.string.App_Comment_Guide), 0, false
                ), desc.indexOf(
                    getString(R.string.App_Comment_Guide), 0, false
                ) + getString(R.string.App_Comment_Guide).length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Without LinkMovementMethod, taps never reach the ClickableColorSpan.
            tvTip.movementMethod = LinkMovementMethod.getInstance()
            tvTip.text = removeStr
        }
    }

    override fun initListeners() {
        binding?.run {
            ViewUtils.setSafeClick(actionClose) {
                dismissAllowingStateLoss()
            }
            // Reason codes sent to the server: safety 0, violence 1, content 2, integrity 3.
            ViewUtils.setSafeClick(tvSafety) {
                report(0)
            }
            ViewUtils.setSafeClick(tvContent) {
                report(2)
            }
            ViewUtils.setSafeClick(tvIntegrity) {
                report(3)
            }
            ViewUtils.setSafeClick(tvHide) {
                // Hiding sends no request; it only posts the event locally, and reported is set
                // before dismissing so onDismiss does not log a close.
                lifecycleScope.launch {
                    postHiddenCommentEvent()
                    reported = true
                    dismissAllowingStateLoss()
                }
            }
            ViewUtils.setSafeClick(tvViolence) {
                report(1)
            }
        }
    }

    /**
     * Special news kinds override objType: "historyToday" gives "3" and short video gives "4". For
     * example, objType 1 on a short video gives "4". Before news loads, or if it is null, objType
     * is used as is.
     */
    fun getObjTypeString(): String {
        return news?.run {
            when {
                type == "historyToday" -> {
                    "3"
                }

                isShortVideo -> {
                    "4"
                }

                else -> {
                    objType.toString()
                }
            }
        } ?: objType.toString()
    }

    /** The same, under the name the report rows' handlers read it by. */
    fun getObjType(): String = getObjTypeString()

    fun report(reason: Int) {
        // Runs in the activity's scope, so the request and the toast still complete after this
        // dialog is dismissed.
        requireActivity().lifecycleScope.launch {
            val loadingDialog = loadingDialogLazy.value
            loadingDialog.show(parentFragmentManager)
            val result = withContext(Dispatchers.IO) {
                val params = HashMap<String, String>().apply {
                    put("obj_type", objType.toString())
                    put("news_id", newsId.toString())
                    put("comment_id", commentId.toString())
                    put("reply_id", replyId.toString())
                    // A new random client_id is made on every call, so two taps send two distinct
                    // ids.
                    put("client_id", UUID.randomUUID().toString())
                    put("reason", reason.toString())
                }
                collectAll(UserServiceHolder.instance) {
                    it.reportInteraction(params)
                }
            }
            val response = result.data
            // The loading dialog is closed before the outcome is checked, on both paths.
            loadingDialogLazy.value.dismissAllowingStateLoss()
            if (result.error == null && response != null) {
                // Success needs no error, a response, code 0 and non-null data; every other case
                // shows the failure toast and leaves the dialog open.
                if (response.code != 0 || response.data == null) {
                    ViewUtils.showToast(R.string.App_Report_Submit_Fail)
                } else {
                    ViewUtils.showToast(R.string.App_Report_Submit_Success)
                    postHiddenCommentEvent()
                    reported = true
                    dismissAllowingStateLoss()
                }
            } else {
                ViewUtils.showToast(R.string.App_Report_Submit_Fail)
            }
        }
    }

    // Runs a step on the IO dispatcher, then tells listeners that this comment is hidden.
    private suspend fun postHiddenCommentEvent() {
        withContext(Dispatchers.IO) {
        }
        // The event carries all three ids. If the bus holder returns null, nothing is posted.
        HiddenCommentEvent(newsId, commentId, replyId).let {
            EventBusHolder.getBus()?.post(false, it::class.java.name, it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing keys read as 0 under Bundle's defaults.
            objType = it.getInt("obj_type")
            newsId = it.getLong("news_id")
            commentId = it.getLong("comment_id")
            replyId = it.getLong("reply_id", 0)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Only a close without a report or a hide counts as a close-click.
        if (!reported) {
            EventTracker.instance.logEventWithTwoParams("Comment_Report_Close_Click", "ObjType", getObjTypeString())
        }
        super.onDismiss(dialog)
    }

    /** "Hide this comment": it is hidden for this reader and the dialog closes, as the hide row does. */
    class HiddenCommentRunner(private val dialog: ReportCommentDialog, continuation: Any?) : suspend (CoroutineScope) -> Unit {
        /**
         * The scope is not used; the call goes straight to hideComment.
         */
        override suspend fun invoke(scope: CoroutineScope) {
            dialog.hideComment()
        }
    }

    suspend fun hideComment() {
        postHiddenCommentEvent()
        reported = true
        dismissAllowingStateLoss()
    }

    /** The reported item's kind and a category's report, under the names ClickDispatcher 27 calls. */
    fun objType(): String = getObjTypeString()

    /**
     * Only forwards to report; the reason codes are the same as those the rows send.
     */
    fun submitReport(reason: Int) = report(reason)
}
