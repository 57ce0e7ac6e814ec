package com.gallatra.android.novanews.ui.comment

import app.repository.db.DbNewsRepository

/**
 * What a comment entry knows when it is tapped (AddCommentClickTracker): where the tap came from
 * (clickTracker's label, Comment_Click's From) and the store the tapped news is read from.
 */
class NewsCommentHelper(val clickTracker: ClickTracker, val dbRepository: DbNewsRepository = DbNewsRepository()) {

    /** Where a comment entry is, as Comment_Click reports it. */
    class ClickTracker(val label: String)
}
