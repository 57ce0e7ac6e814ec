package app.comment

import com.gallatra.android.novanews.network.req.PageResponse
import com.gallatra.android.novanews.network.rsp.comment.Comment

/** A page of a news' comments as the comment list shows it (UiActionHandler 21); null when the load failed. */
typealias ActionResult = PageResponse<Comment>
