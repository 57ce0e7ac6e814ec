package app.comment.like

import analytics.AnalyticsLogger
import bp.ResultKt
import eventbus.EventBusProvider
import eventbus.EventDispatcher
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import dela.DbNewsRepository
import fp.Continuation
import gp.CoroutineSingletons
import hp.SuspendLambda
import js.BuildersKt
import js.CoroutineScope
import js.Dispatchers
import app.util2.recordInterActivity

/**
 * States: 0 writes the reply's like to the repository, 1 logs and sends it to the server, and 2
 * resumes after the send. Every path ends with CommentLikeChangeEvent.
 */
class UpdateReplyLikeStatusBlock(
    val type: Int,
    val replyComment: ReplyComment,
    completion: Continuation<Any?>?,
    val like: Boolean
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> =
        UpdateReplyLikeStatusBlock(
            type,
            replyComment,
            completion as Continuation<Any?>,
            like
        ) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as UpdateReplyLikeStatusBlock).invokeSuspend(
            Unit
        )

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val replyComment2 = replyComment
        when (label) {
            0 -> {
                ResultKt.throwOnFailure(result)
                val repository = CommentLikeHelper.likeRepositoryLazy.value as DbNewsRepository
                // The label is set before the write, so a resumption lands in branch 1 and carries
                // on to the send.
                label = 1
                // The row is keyed by news id, parent comment id and reply id. A like is stored as
                // 1 and an unlike as 0.
                if (repository.updateLikeStatus(
                        replyComment2.newId,
                        replyComment2.commentId,
                        replyComment2.id,
                        if (like) 1 else 0,
                        this
                    ) === coroutineSuspended
                ) {
                    return coroutineSuspended
                }
            }
            1 -> {
                ResultKt.throwOnFailure(result)
            }
            2 -> {
                ResultKt.throwOnFailure(result)
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }

        // The like state is stored locally; now it is sent to the server.
        if (label == 1) {
            // Only likes are logged. The tag uses newId and the parent commentId, so newId 12 and
            // commentId 34 give "12_34".
            if (like) {
                val tag = replyComment2.newId.toString() + "_" + replyComment2.commentId
                AnalyticsLogger.instance.recordInterActivity(tag)
            }
            // The label becomes 2 before the send, so a resumption skips the repository write and
            // the logging.
            label = 2
            if (BuildersKt.withContext(
                    Dispatchers.b,
                    ReplyLikeSuspendBlock(
                        type,
                        replyComment2,
                        null,
                        like
                    ),
                    this
                ) === coroutineSuspended
            ) {
                return coroutineSuspended
            }
        }

        // The event is posted only once the server step completes without throwing, and it carries
        // all three ids.
        val likeChange = CommentLikeChangeEvent(
            replyComment2.newId,
            replyComment2.commentId,
            replyComment2.id,
            like
        )
        (EventBusProvider.get() as EventDispatcher?)?.post(
            false,
            CommentLikeChangeEvent::class.java.name,
            likeChange
        )
        return Unit
    }
}
