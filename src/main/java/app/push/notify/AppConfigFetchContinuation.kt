/*
 * Refreshes the common app config unless it was already applied today. The outer lambda compares
 * today's DateUtils date with key_app_config_update_date in the default MMKV. Only when they
 * differ does it build a config request, a retry policy filtering CancellationException,
 * CandidateClick(2) as the error handler and an AppConfigApplier carrying today's date. It hands
 * all of these to request, which blocks on fetchOnce, so the body ends only after the applier or
 * the error handler has run. The applier copies values into NewsApplication statics, saves the
 * config and the date through PreferenceStore, and may set the permission flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.push.notify

import app.network.fetchFlow

import app.util2.DateUtils
import app.util2.PreferenceStore
import api.UserServiceHolder
import app.election.holder.CandidateClick
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.network.rsp.CommonConfig
import com.tencent.mmkv.MMKV
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import retry.ExceptionFilter
import retry.RetryPolicy
import requests.ConfigRequest
import app.network.fetchOnce
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking

/**
 * AppConfig 每日拉取：当日尚未更新时请求通用配置，结果交给 AppConfigApplier 应用。
 */
@Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
class AppConfigFetchContinuation(
    arity: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // The scope value is ignored, and the copy always gets arity 2, whatever this instance was
        // built with.
        return AppConfigFetchContinuation(2, completion as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as AppConfigFetchContinuation).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        // An MMKV failure is swallowed and leaves updateDate at its starting value, so the
        // comparison below decides alone.
        var updateDate = ""
        try {
            val mMKV = MMKV.defaultMMKV()
            val saved = mMKV.decodeString("key_app_config_update_date")
            if (saved != null) updateDate = saved
        } catch (exception: Exception) {
            exception.toString()
        }
        // Example: a saved date from yesterday differs from today's string, so the config is
        // fetched. Once the applier stores today's date, later runs that day return at once.
        val today = DateUtils.formatDate(System.currentTimeMillis())
        if (updateDate != today) {
            val service = UserServiceHolder.instance
            val flow = fetchFlow(service, ConfigRequest(1))
            val retryPolicy = RetryPolicy(true, CancellationFilter())
            val addPersistentClusterAd2 = CandidateClick(2)
            // The applier writes exactly this date, so the stored value matches what is compared
            // here on the next run.
            val applier = AppConfigApplier(today, null)
            // Blocks until fetchOnce finishes; its return value is discarded, and the body returns
            // Unit whether the request succeeded or failed.
            service.request(flow, retryPolicy, addPersistentClusterAd2, applier, this)
        }
        return Unit
    }

    /** 仅对 CancellationException 返回 true。 */
    class CancellationFilter : ExceptionFilter {
        override fun filter(e: Throwable): Boolean {
            return e is CancellationException
        }
    }

    /**
     * 应用 CommonConfig：把 AppConfig 的数值写入 NewsApplication，持久化配置与更新日期，
     * openDT 为 0 且尚未接受权限时把权限标记置真。
     */
    @Suppress("EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")
    class AppConfigApplier(
        val updateDate: String,
        completion: Continuation<Any?>?,
    ) : SuspendLambda(2, completion), Function2<CommonConfig, Continuation<Unit>, Any?> {
        /**
         * Set by create from invoke's argument. invokeSuspend casts it to CommonConfig, so a null
         * value fails there.
         */
        var commonConfig: Any? = null

        @Suppress("UNCHECKED_CAST")
        override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
            // Each invoke gets a new applier with the same updateDate.
            val applier = AppConfigApplier(updateDate, completion as Continuation<Any?>)
            applier.commonConfig = value
            return applier
        }

        override fun invoke(p1: CommonConfig, p2: Continuation<Unit>): Any? {
            return (create(p1, p2) as AppConfigApplier).invokeSuspend(Result.success(Unit))
        }

        public override fun invokeSuspend(result: Result<Any?>): Any? {
            result.getOrThrow()
            // With a null appConfig nothing is written, not even the update date, so the next run
            // fetches again.
            val appConfig = (commonConfig as CommonConfig).appConfig
            if (appConfig != null) {
                NewsApplication.maxNoticeShowSize = appConfig.maxNoticeShowSize
                NewsApplication.cacheDays = appConfig.clearCacheDays
                appConfig.pushExpire
                NewsApplication.PUSH_DATA_EFFECTIVE_DAYS = appConfig.pushDataEffectiveDays
                NewsApplication.unlockPushShowCount = appConfig.unlockPushShowCount
                appConfig.unlockPushInterval
                appConfig.timedPushInterval
                NewsApplication.maxSysNoticeShowSize = appConfig.maxSysNoticeShowSize
                NewsApplication.PUSH_NEWS_PULL_INTERVAL = appConfig.pushNewsPullInterval
                appConfig.pushResidentPullInterval
                appConfig.retainPushByHang
                appConfig.supplyPushByMedia
                appConfig.checkPushModelStartTime
                appConfig.checkPushModelEndTime
                appConfig.checkPushModelInterval
                appConfig.openDT
                PreferenceStore.putObject(appConfig, "key_app_config")
                // The date is written after the config object, so if putObject throws, the date
                // stays old and the next run retries.
                PreferenceStore.putString("key_app_config_update_date", updateDate)
                appConfig.clearCacheDays
                appConfig.maxNoticeShowSize
                appConfig.pushExpire
                appConfig.pushDataEffectiveDays
                appConfig.unlockPushShowCount
                appConfig.unlockPushInterval
                appConfig.timedPushInterval
                appConfig.pushNewsPullInterval
                appConfig.pushResidentPullInterval
                appConfig.openDT
                appConfig.chargeShowInterval
                appConfig.chargeCloseInterval
                // An openDT of 0 turns the flag on only if it is off. No value of openDT ever
                // turns the flag off here.
                if (appConfig.openDT == 0 && !PreferenceStore.getBoolean("KEY_HAS_ACCEPT_PERMISSION")) {
                    PreferenceStore.putBoolean("KEY_HAS_ACCEPT_PERMISSION", true)
                }
            }
            return Unit
        }
    }
}

/**
 * The compiled lambda's request with itself as the continuation: its body keeps no state to resume from, so the
 * request runs to its end (the answer's data to onSuccess, a failure to onError) before it returns.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> UserServiceHolder.request(flow: Flow<BaseResponse<T>>, retryPolicy: RetryPolicy, onError: (Throwable) -> Any?, onSuccess: Function2<T, Continuation<Unit>, Any?>, frame: Continuation<*>): Any =
    runBlocking { fetchOnce(flow, retryPolicy, onError, onSuccess as suspend (T) -> Unit) }
