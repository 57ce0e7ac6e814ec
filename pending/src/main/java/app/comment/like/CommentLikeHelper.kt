package app.comment.like

import analytics.AnalyticsLogger
import app.util2.NewsCoroutineScopes
import bp.Lazy
import bp.LazyKt
import bp.ResultKt
import eventbus.EventBusProvider
import eventbus.EventDispatcher
import com.gallatra.android.novanews.core.eventbus.CommentLikeChangeEvent
import com.gallatra.android.novanews.network.rsp.comment.Comment
import app.dispatch2.AdUtils
import dela.DbNewsRepository
import fp.Continuation
import gp.CoroutineSingletons
import hp.SuspendLambda
import js.BuildersKt
import js.CoroutineScope
import js.Dispatchers
import app.util2.recordInterActivity

/**
 * likeRepositoryLazy is built on first use and is shared by the comment and reply like updates.
 */
object CommentLikeHelper {
    @JvmField
    val likeRepositoryLazy: Lazy<*> = LazyKt.lazy(LikeRepositoryProvider())

    @JvmStatic
    fun updateCommentLikeStatus(type: Int, comment: Comment?, like: Boolean) {
        comment?.let {
            val dispatcher = Dispatchers.b
            val scope = AdUtils.createScope(
                dispatcher,
                dispatcher,
                NewsCoroutineScopes.handler
            )
            val block = UpdateCommentLikeStatusBlock(
                type,
                it,
                null,
                like
            )
            BuildersKt.c(scope, null, null, block, 3)
        }
    }

    /**
     * States: 0 writes the like to the repository, 1 logs and sends it to the server, and 2
     * resumes after the send. Every path ends by posting CommentLikeChangeEvent.
     */
    class UpdateCommentLikeStatusBlock(
        val type: Int,
        val comment: Comment,
        completion: Continuation<Any?>?,
        val like: Boolean
    ) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
        var label: Int = 0

        @Suppress("UNCHECKED_CAST")
        override fun create(
            obj: Any?,
            completion: Continuation<*>
        ): Continuation<Unit> =
            UpdateCommentLikeStatusBlock(
                type,
                comment,
                completion as Continuation<Any?>,
                like
            ) as Continuation<Unit>

        override fun invoke(p1: Any?, p2: Any?): Any? =
            (create(p1 as CoroutineScope, p2 as Continuation<*>) as UpdateCommentLikeStatusBlock).invokeSuspend(
                Unit
            )

        override fun invokeSuspend(result: Any?): Any? {
            val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
            val currentComment = comment
            when (label) {
                0 -> {
                    ResultKt.throwOnFailure(result)
                    val repository = CommentLikeHelper.likeRepositoryLazy.value as DbNewsRepository
                    // The label is set before the write, so a resumption lands in branch 1 and
                    // carries on to the send.
                    label = 1
                    // 0L goes where reply updates pass the reply id. A like is stored as 1 and an
                    // unlike as 0.
                    if (repository.updateLikeStatus(
                            currentComment.newId,
                            currentComment.id,
                            0L,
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
                // Only likes are logged, with a tag such as "12_34" for newId 12 and id 34.
                if (like) {
                    val tag = "" + currentComment.newId + "_" + currentComment.id
                    AnalyticsLogger.instance.recordInterActivity(tag)
                }
                // The label becomes 2 before the send, so a resumption skips the repository write
                // and the logging.
                label = 2
                if (BuildersKt.withContext(
                        Dispatchers.b,
                        CommentLikeSuspendBlock(type, currentComment, null, like),
                        this
                    ) === coroutineSuspended
                ) {
                    return coroutineSuspended
                }
            }

            // The event is posted only once the server step completes without throwing. A failure
            // in step 1 or 2 is rethrown by throwOnFailure instead.
            val likeChange = CommentLikeChangeEvent(
                currentComment.newId,
                currentComment.id,
                0L,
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
}
