/*
 * Runs one of two actions chosen by indexFrom, and that choice also sets the meaning of the three
 * untyped slots. Index 0 copies the trimmed text of a ReadingMasterStatusView's copyTextView to
 * the clipboard and shows a toast. Any other index treats the invoke argument as a share URL and
 * sends an image, with title and link text, to an installed Instagram app through a chooser, or
 * shows an install toast when none is found.
 */
package app.ui.actions2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import analytics.AnalyticsLogger
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.widget.reading.ReadingMasterStatusView
import com.gallatra.android.novanews.R.string as StringRes
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.share.ShareTitleProvider

class ShareOrCopyAction(
    val first: Any,
    val second: Any,
    val third: Any,
    val indexFrom: Int,
) :
    Function1<Any, Unit> {

    override fun invoke(it: Any) {
        when (indexFrom) {
            0 -> {
                val from = first as String
                val statusView = second as ReadingMasterStatusView
                val context = third as Context
                // Any Throwable in logging, reading or copying ends the copy silently, with no
                // toast.
                try {
                    AnalyticsLogger.logEventWithParam("EventBanner_EndCopy_Click", "From", from)
                    val text = statusView.binding.copyTextView.text.toString().trim()
                    val systemService = context.getSystemService("clipboard")
                    (systemService as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", text))
                    ViewUtils.showToast(StringRes.App_Copyed)
                } catch (e: Throwable) {
                    e.message
                }
            }

            else -> {
                // The invoke argument is used only in this branch, as the share URL string.
                val shareUrl = it as String
                val title = (second as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_INSTAGRAM)
                shareToInstagram(
                    first as ShareAppActivity,
                    title,
                    shareUrl,
                    third as Uri,
                )
            }
        }
    }


    private fun shareToInstagram(
        context: Context,
        newsTitle: String,
        newsUrl: String,
        image: Uri,
    ) {
        try {
            val intent = Intent("android.intent.action.SEND")
            intent.type = "image/*"
            intent.putExtra("android.intent.extra.TEXT", ShareUtils.buildShareText(context, newsTitle, newsUrl))
            intent.putExtra("android.intent.extra.STREAM", image)
            // This lists the installed activities that can take this SEND intent, so the Instagram
            // check only sees apps able to receive it.
            val list = context.packageManager.queryIntentActivities(intent, 0)
            // Matching is by case-sensitive package prefix, and the first such activity in the
            // resolved list wins.
            val info = list.firstOrNull { it.activityInfo.packageName.startsWith("com.instagram.android", false) }
            if (info != null) {
                intent.setPackage(info.activityInfo.packageName)
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.getString(StringRes.App_Share, context.getString(StringRes.App_Name))
                    )
                )
                // Returning here is what keeps the install toast from showing after a successful
                // start.
                return
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // No Instagram app found or sharing failed
        ViewUtils.showToast(StringRes.App_Share_install)
    }

    /** The Instagram share of ShareAppActivity (ActionClickHandler 4): the news' title and the saved image's uri. */
    constructor(activity: ShareAppActivity, newsInfo: ShareTitleProvider, downloadTargetUri: Uri, type: Int) :
        this(first = activity, second = newsInfo, third = downloadTargetUri, indexFrom = type)
}
