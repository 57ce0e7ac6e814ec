package app.comment.like

import request.collectAll

import api.NewsApi
import api.UserServiceHolder
import bp.ResultKt
import eventbus.EventBusProvider
import eventbus.EventDispatcher
import com.gallatra.android.novanews.core.eventbus.UpLoadReplyLikeSuccess
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.comment.ReplyComment
import app.dispatch2.AdUtils
import fp.Continuation
import gp.CoroutineSingletons
import hp.SuspendLambda
import java.util.HashMap
import java.util.UUID
import js.CoroutineScope
import result.ApiResult

/**
 * Sends a like or unlike for a reply to the server. UpLoadReplyLikeSuccess is posted only when the
 * response body holds a non-null ReplyComment.
 */
class ReplyLikeSuspendBlock(
    val type: Int,
    val replyComment: ReplyComment,
    completion: Continuation<Any?>?,
    val like: Boolean
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> {
        val block = ReplyLikeSuspendBlock(type, replyComment, completion as Continuation<Any?>, like)
        return block as Continuation<Unit>
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val block =
            create(p1 as CoroutineScope, p2 as Continuation<*>) as ReplyLikeSuspendBlock
        return block.invokeSuspend(Unit)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Any?): Any? {
        var block: ReplyComment? = null
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                val paramsMap = AdUtils.newEmptyMap(result) as HashMap<String, String>
                paramsMap["obj_type"] = type.toString()
                paramsMap["news_id"] = replyComment.newId.toString()
                // comment_id carries the parent comment's id, and reply_id carries the reply's own
                // id.
                paramsMap["comment_id"] = replyComment.commentId.toString()
                paramsMap["reply_id"] = replyComment.id.toString()
                // A like sends cancel "0" and an unlike sends "1".
                paramsMap["cancel"] = if (like) "0" else "1"
                // A new random client_id is made for each request, so repeated sends never share
                // one.
                paramsMap["client_id"] = UUID.randomUUID().toString()

                val block2 = ReplyLikeRequestBlock(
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
    private fun finish(result: Any?, block: ReplyComment?): Any? {
        var block2 = block
        val body = (result as ApiResult).response as BaseResponse?
        if (body != null) {
            block2 = body.data as ReplyComment?
        }
        if (block2 != null) {
            val likeSuccess = UpLoadReplyLikeSuccess(block2.id)
            val eventBus = EventBusProvider.get() as EventDispatcher?
            eventBus?.post(false, UpLoadReplyLikeSuccess::class.java.name, likeSuccess)
        }
        return Unit
    }

    /**
     * Request step that runs against the service object. create stores that object so
     * invokeSuspend can call likeReply on it.
     */
    class ReplyLikeRequestBlock(
        val map: HashMap<String, String>,
        completion: Continuation<Any?>?
    ) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
        var service: Any? = null
        var label: Int = 0

        @Suppress("UNCHECKED_CAST")
        override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> {
            val block = ReplyLikeRequestBlock(map, completion as Continuation<Any?>)
            block.service = obj
            return block as Continuation<Unit>
        }

        override fun invoke(p1: Any?, p2: Any?): Any? {
            val block = create(p1 as NewsApi, p2 as Continuation<*>)
                as ReplyLikeRequestBlock
            return block.invokeSuspend(Unit)
        }

        override fun invokeSuspend(result: Any?): Any? {
            when (label) {
                0 -> {
                    ResultKt.throwOnFailure(result)
                    val newsApi = service as NewsApi
                    label = 1
                    // The call's value is returned as it is: either the suspension marker or the
                    // response itself.
                    return newsApi.likeReply(map, this)
                }
                1 -> {
                    ResultKt.throwOnFailure(result)
                }
                else -> {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            return result
        }
    }
}
