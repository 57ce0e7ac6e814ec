package app.share

import android.net.Uri
import app.share2.ShareItemType
import app.share2.ShareUtils
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.share.ShareAppActivity

/**
 * An image share of the share page, once the item's link is known, by kind: 1 sends the card image
 * with its text to Telegram (CallbackDispatcher3 7); without Telegram only a toast shows.
 */
class ShareDispatcher(
    private val activity: ShareAppActivity,
    private val content: ShareTitleProvider,
    private val uri: Uri,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(url: String) {
        when (kind) {
            1 -> if (!ShareUtils.shareToTelegram(activity, content.getShareTitle(ShareItemType.ITEM_IMAGE_TELEGRAM), url, uri)) {
                ViewUtils.showToast(R.string.App_Share_install)
            }
        }
    }
}
