package app.db.dao

import app.popup.MostCommentPop.HasShowMostCommentNewsHolder.HasShowMostCommentNews
import java.util.concurrent.TimeUnit

/** Whether a news shown by the most-comment popup was shown more than [days] days ago. */
class AllHeadlinesQuery(private val days: Int) : (HasShowMostCommentNews) -> Boolean {
    override fun invoke(shown: HasShowMostCommentNews): Boolean =
        System.currentTimeMillis() - shown.showTime > TimeUnit.DAYS.toMillis(days.toLong())
}
