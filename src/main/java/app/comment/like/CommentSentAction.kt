/*
 * Handles a sent comment: it closes the loading dialog, logs Comment_Sent with an object type,
 * reports the comment action for the news, shows a success toast and finishes the activity. When
 * shouldPostUserContent allows it, the code also posts a PostUserContentEvent, caches the news for
 * PostSuccessTipPop and launches ShowDelayPopContinuation on the main scope.
 */
package app.comment.like

import app.util2.EventTracker
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import app.popup.PostSuccessTipPop
import app.popup.ShowDelayPopContinuation
import com.gallatra.android.novanews.R.string as StringRes
import eventbus.EventBus
import eventbus.EventBusHolder
import com.gallatra.android.novanews.core.eventbus.PostUserContentEvent
import com.gallatra.android.novanews.network.event.NewsEvent
import com.gallatra.android.novanews.network.event.NewsInterActiveEnum
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import kotlinx.coroutines.launch

suspend fun NewsCommentActivity.commentSentAction() {
    loadingDialog?.dismissAllowingStateLoss()
    // historyToday is checked before isShortVideo, so a short-video historyToday item logs "3"; a
    // null news logs commentObjType.
    val objType = news?.run {
        if (type == "historyToday") {
            "3"
        } else if (isShortVideo) {
            "4"
        } else {
            this@commentSentAction.commentObjType.toString()
        }
    } ?: commentObjType.toString()

    EventTracker.logEventWithTwoParams("Comment_Sent", "ObjType", objType)
    news?.let {
        NewsEvent.onNewsEvent(it, NewsInterActiveEnum.ActionComment)
    }
    ViewUtils.showToast(StringRes.App_Comment_Success)
    if (NewsCommentActivity.shouldPostUserContent(this@commentSentAction)) {
        news?.let {
            val event = PostUserContentEvent(0, it)
            // The event is posted only when news is non-null and an EventBus instance is returned.
            val eventBus = EventBusHolder.getEventBus() as EventBus?
            eventBus?.post(false, PostUserContentEvent::class.java.name, event)
        }
        PostSuccessTipPop.cachedNews = news
        NewsCoroutineScopes.mainScope.launch(block = ShowDelayPopContinuation(2, null))
    }
    finish()
}
