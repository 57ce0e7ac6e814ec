/*
 * Sends the avatar report on the IO dispatcher and then, back on the caller's dispatcher, shows
 * either a one-button confirmation dialog or a failure toast.
 */
package media

import api.UserServiceHolder
import app.util2.ViewUtils
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.ui.dialog.CommonSingleBtnDialog
import com.gallatra.android.novanews.ui.news.media.MediaHomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.collectAll

/** The reader reports a media's avatar from its home page (DeferredAction 8): type 2, as a user's header report. */
class ReportAvatarCoroutine(private val activity: MediaHomeActivity, private val completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mediaId = activity.getMediaId()
        val reported = withContext(Dispatchers.IO) {
            // The report counts as sent only when collectAll caught no failure and the answer's
            // code is 0; a missing answer or any other code leads to the toast.
            UserServiceHolder.instance.collectAll { it.reportMedia(hashMapOf("type" to 2, "media_id" to mediaId)) }
                .let { it.error == null && it.data?.code == 0 }
        }
        if (reported) {
            // The dialog's tag carries the media id, so reports of different media get different
            // tags.
            CommonSingleBtnDialog.newInstance(
                StringRes.App_ReportUserPop_Title,
                StringRes.App_ReportUserPop_Tips,
                "report_avatar_$mediaId"
            ).show(activity.supportFragmentManager)
        } else {
            ViewUtils.showToast(StringRes.App_Report_Submit_Fail)
        }
    }
}
