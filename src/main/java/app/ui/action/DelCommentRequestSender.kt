/*
 * Passes the parameter map unchanged to deleteComment.
 */
package app.ui.action

import api.NewsApi

internal suspend fun NewsApi.delCommentRequestSender(ws: HashMap<String, String>) =
    ws.run {
        deleteComment(ws)
    }
