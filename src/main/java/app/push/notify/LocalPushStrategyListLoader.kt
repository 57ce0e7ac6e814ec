/*
 * Fetches the push strategy list unless it was already stored today, and saves it as local push
 * configs. invokeSuspend compares today's DateUtils date with key_push_strategy_update_date in the
 * default MMKV and returns when they match. Otherwise it runs PushStrategyFetch through
 * collectAll, which blocks until the API call ends. With no exception and a non-empty list, it
 * deletes the stored local push configs, inserts the new list and records today's date. Any other
 * outcome stores nothing, so the next run tries again.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import request.collectAll

import app.util2.DateUtils
import api.NewsApi
import api.UserServiceHolder
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import com.gallatra.android.novanews.network.rsp.BaseResponse
import com.gallatra.android.novanews.network.rsp.PushStrategyListResp
import com.tencent.mmkv.MMKV
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import result.ApiResult
import app.repository.db.DbNewsRepository
import com.gallatra.android.novanews.model.PushConfig
import http.RequestDispatcher
import kotlinx.coroutines.runBlocking

/**
 * 每日一次拉取推送策略列表：成功且非空时依次调用 syncHistoryNews、saveNewsList，并记录更新日期。
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class LocalPushStrategyListLoader(
    val newsRepository: PushNotifyTask,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return LocalPushStrategyListLoader(newsRepository, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as LocalPushStrategyListLoader).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // Example: if the saved date equals today, it returns at once. If the saved date is from
        // an earlier day, or is missing, it fetches.
        val today = DateUtils.formatDate(System.currentTimeMillis())
        var updateDate = ""
        try {
            val mMKV = MMKV.defaultMMKV()
            val str = "key_push_strategy_update_date"
            val saved = mMKV.decodeString(str)
            if (saved != null) updateDate = saved
        } catch (exception: Exception) {
            exception.toString()
        }
        if (updateDate == today) {
            return Unit
        }
        // When called with a NewsApi, the PushStrategyFetch given here copies itself through
        // create with that api. collectAll blocks in runBlocking until the request is done.
        val refreshRecommendNews = collectAll(UserServiceHolder.instance, PushStrategyFetch(2, null), this) as ApiResult
        val pushStrategyListResp2 = refreshRecommendNews.value
        // Either the response or its data may be null, which leaves listApply null and ends at the
        // check below.
        val listApply = (pushStrategyListResp2 as BaseResponse<*>?)?.data as PushStrategyListResp?
        val pushStrategyListResp = refreshRecommendNews.exception
        val list = listApply?.list
        // A failure, a missing list and an empty list all return here without touching the
        // database or the saved date.
        if (pushStrategyListResp != null || list == null || list.isEmpty()) {
            pushStrategyListResp.toString()
            return Unit
        }
        listApply?.list?.size
        val collection = listApply?.list ?: return Unit
        // Delete comes before insert, so the new list replaces the stored local configs rather
        // than adding to them. Swapping the order would wipe the rows just inserted.
        newsRepository.db.syncHistoryNews(this)
        newsRepository.db.saveNewsList(collection, this)
        // The date is stored last, so if either database call throws, it stays unset and the next
        // run fetches again. An MMKV error here only causes a repeat fetch.
        try {
            MMKV.defaultMMKV().encode("key_push_strategy_update_date", today)
        } catch (exception: Exception) {
            exception.toString()
        }
        return Unit
    }

    /** 拉取推送策略列表的请求动作。 */
    @Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
    class PushStrategyFetch(
        arity: Int,
        completion: Continuation<Any?>?,
    ) : SuspendLambda(arity, completion), Function2<NewsApi, Continuation<Any?>, Any?> {
        /**
         * Holds the NewsApi passed to create. invokeSuspend casts it, so an instance not built by
         * create fails there.
         */
        var scope: Any? = null

        @Suppress("UNCHECKED_CAST")
        override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
            val fetch = PushStrategyFetch(2, completion as Continuation<Any?>)
            fetch.scope = value
            return fetch
        }

        override fun invoke(p1: NewsApi, p2: Continuation<Any?>): Any? {
            return (create(p1, p2) as PushStrategyFetch).invokeSuspend(Result.success(Unit))
        }

        public override fun invokeSuspend(result: Result<Any?>): Any? {
            result.getOrThrow()
            val scope = scope as NewsApi
            // getPushStrategyList blocks in runBlocking, so the API result comes back directly
            // rather than a suspension marker.
            return scope.getPushStrategyList(this)
        }
    }
}

// The compiled lambdas' calls with themselves as the continuation: their bodies keep no state to resume from,
// so each call runs to its end before it returns.
@Suppress("UNCHECKED_CAST")
private fun <S, T> collectAll(dispatcher: RequestDispatcher<S>, block: Function2<S, Continuation<T>, Any?>, frame: Continuation<*>): ApiResult<T> =
    runBlocking { collectAll(dispatcher, block as suspend (S) -> T) }

/**
 * Blocks the calling thread until the API call completes, then returns its result.
 */
private fun NewsApi.getPushStrategyList(frame: Continuation<*>): Any = runBlocking { getPushStrategyList() }

/** The push configs that the day's strategies replace are dropped, */
private fun DbNewsRepository.syncHistoryNews(frame: Continuation<*>): Any = runBlocking { db.getTodayDao().deleteLocalPushConfig() }

/** and the strategies stored as the push configs. */
private fun DbNewsRepository.saveNewsList(list: List<PushConfig>, frame: Continuation<*>): Any = runBlocking { db.getTodayDao().insertAllLocal(list) }
