/*
 * Passes the shared service from UserServiceHolder to collectAll, which runs the delete request
 * with it.
 */
package app.ui.action

import request.collectAll

import api.UserServiceHolder
import com.gallatra.android.novanews.ui.dialog.DelUserContentDialog

internal suspend fun DelUserContentFetchContinuation(
    dialog: DelUserContentDialog
) = collectAll(
    UserServiceHolder.instance
) { DelUserContentRequestContinuation(it, dialog) }
