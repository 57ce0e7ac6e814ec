/*
 * Acts as a one-argument callback that branches on kind. Kind 0 shows a loading dialog and runs
 * provideAwarding on the IO dispatcher in the hosting activity's lifecycle scope. Any other kind
 * shares the argument URL to Telegram and shows a toast when that fails.
 */
package app.ui.actions2

import android.net.Uri
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.R.string as StringRes
import app.share.ShareTitleProvider
import app.share2.ShareItemType
import app.share2.ShareUtils
import com.gallatra.android.novanews.model.reading.ReadingAwardBean
import com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment
import com.gallatra.android.novanews.ui.share.ShareAppActivity
import com.gallatra.android.novanews.widget.reading.ReadingMasterStatusView
import app.util2.NewsCoroutineScopes as CoroutineHandlers
import app.util2.ViewUtils as ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.ContextUtils

// kind 0: click on the reading award view; any other kind: share URL callback of the share screen
class ActionHandler(
    val target: KeyEvent.Callback,
    val payload: Any?,
    val extra: Any?,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val fragment = LoadingDialogFragment()
                val statusView = target as ReadingMasterStatusView
                val context = statusView.context
                // With no context, or when the resolved activity is not a FragmentActivity,
                // nothing happens and no dialog is shown.
                if (context != null) {
                    val activity = ContextUtils.findActivity(context)
                    if (activity is FragmentActivity) {
                        // The dialog is shown first and is handed to provideAwarding, which runs
                        // later off the main thread.
                        fragment.showDialog(activity.supportFragmentManager)
                        val award = payload as ReadingAwardBean?
                        val extraAward = extra as ReadingAwardBean?
                        activity.lifecycleScope.launch(Dispatchers.IO + CoroutineHandlers.exceptionHandler) {
                            statusView.provideAwarding(award, fragment, extraAward)
                        }
                    }
                }
            }

            else -> {
                // The argument must be a String here, or the cast throws ClassCastException.
                val shareUrl = arg as String
                val title = (payload as ShareTitleProvider).getShareTitle(ShareItemType.ITEM_IMAGE_TELEGRAM)
                // A false result shows the App_Share_install string as a toast.
                if (!ShareUtils.shareToTelegram(target as ShareAppActivity, title, shareUrl, extra as Uri?)) {
                    ToastUtils.showToast(StringRes.App_Share_install)
                }
            }
        }
    }
}
