package app.comment.like

import request.collectAll

import api.NewsApi
import api.UserServiceHolder
import bp.ResultKt
import eventbus.EventBusProvider
import eventbus.EventDispatcher
import com.gallatra.android.novanews.core.eventbus.UpLoadCommentLikeSuccess
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.comment.Comment
import app.dispatch2.AdUtils
import fp.Continuation
import gp.CoroutineSingletons
import hp.SuspendLambda
import java.util.HashMap
import java.util.UUID
import js.CoroutineScope
import result.ApiResult

/**
 * Sends a like or unlike for a comment to the server. UpLoadCommentLikeSuccess is posted only when
 * the response body holds a non-null Comment.
 */
class CommentLikeSuspendBlock(
    val type: Int,
    val comment: Comment,
    completion: Continuation<Any?>?,
    val like: Boolean
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> =
        CommentLikeSuspendBlock(
            type,
            comment,
            completion as Continuation<Any?>,
            like
        ) as Continuation<Unit>

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as CommentLikeSuspendBlock).invokeSuspend(
            Unit
        )

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        var block: Comment? = null
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                val paramsMap = AdUtils.newEmptyMap(result) as HashMap<String, String>
                paramsMap["obj_type"] = type.toString()
                paramsMap["news_id"] = comment.newId.toString()
                paramsMap["comment_id"] = comment.id.toString()
                // A like sends cancel "0" and an unlike sends "1".
                paramsMap["cancel"] = if (like) "0" else "1"
                // A new random client_id is made for each request, so repeated sends never share
                // one.
                paramsMap["client_id"] = UUID.randomUUID().toString()

                val block2 = CommentLikeRequestBlock(
                    paramsMap,
                    null
                )
                // The label is set before the call, so a resumption lands in branch 1 and then
                // reaches finish.
                label = 1
                val resultBody = collectAll(
                    UserServiceHolder.instance,
                    block2,
                    this
                )
                if (resultBody === coroutineSuspended) {
                    return coroutineSuspended
                }
                // collectAll finished without suspending, so its value is already the response.
                return finish(resultBody, block)
            }

            1 -> {
                ResultKt.throwOnFailure(result)
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
        // This is reached only when resuming in state 1, with result holding the response.
        return finish(result, block)
    }

    /**
     * A null body or null data posts nothing, because block comes in null. A result that is not an
     * ApiResult throws ClassCastException.
     */
    private fun finish(result: Any?, block: Comment?): Any? {
        var block2 = block
        val body = (result as ApiResult).response as BaseResponse?
        if (body != null) {
            block2 = body.data as Comment?
        }
        if (block2 != null) {
            val likeSuccess = UpLoadCommentLikeSuccess(block2.id)
            val eventBus = EventBusProvider.get() as EventDispatcher?
            eventBus?.post(false, UpLoadCommentLikeSuccess::class.java.name, likeSuccess)
        }
        return Unit
    }

    /**
     * Request step that runs against the service object. create stores that object so
     * invokeSuspend can call likeComment on it.
     */
    class CommentLikeRequestBlock(
        val map: HashMap<String, String>,
        completion: Continuation<Any?>?
    ) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
        var service: Any? = null
        var label: Int = 0

        @Suppress("UNCHECKED_CAST")
        override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> =
            CommentLikeRequestBlock(map, completion as Continuation<Any?>).apply {
                service = obj
            } as Continuation<Unit>

        override fun invoke(p1: Any?, p2: Any?): Any? =
            (create(p1 as NewsApi, p2 as Continuation<*>) as CommentLikeRequestBlock).invokeSuspend(
                Unit
            )

        override fun invokeSuspend(result: Any?): Any? {
            when (label) {
                0 -> {
                    ResultKt.throwOnFailure(result)
                    val newsApi = service as NewsApi
                    label = 1
                    // The call's value is returned as it is: either the suspension marker or the
                    // response itself.
                    return newsApi.likeComment(map, this)
                }
                1 -> {
                    ResultKt.throwOnFailure(result)
                }
                else -> {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            // After resuming, the delivered result is the response and is passed upward unchanged.
            return result
        }
    }
}
