package app.ui.actions

import com.gallatra.android.novanews.core.eventbus.AddCommentEvent
import com.gallatra.android.novanews.ui.news.search.SearchContentFragment

/** A comment was posted on one of the searched posts (ActionLambda's add-comment event): its count rises. */
fun SearchContentFragment.onAddComment(event: AddCommentEvent) = updatePost(event.commentInfo.newId) { it.commentCount += 1 }
