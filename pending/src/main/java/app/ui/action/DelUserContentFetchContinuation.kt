package app.ui.action

import api.UserServiceHolder
import com.gallatra.android.novanews.ui.dialog.DelUserContentDialog
import app.ads.session.AdSessionUtils

/**
 * Wraps the request so its result and any error come back as one event.
 */
internal suspend fun DelUserContentFetchContinuation(
    dialog: DelUserContentDialog
) = AdSessionUtils.collectAll(
    UserServiceHolder.instance
) { DelUserContentRequestContinuation(it, dialog) }
