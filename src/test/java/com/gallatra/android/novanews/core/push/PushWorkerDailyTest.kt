/*
 * Checks the push worker's daily steps: fetching the app and ad configs, loading the day's push
 * strategies, and a whole worker run under WorkManager's test builder. Each test points the API
 * client at a backend and clears the cached service first. The first two tests also run with no
 * backend answering, to show what is kept then. Backends are stopped in finally blocks, so a
 * failed assertion does not leave one running.
 */
package com.gallatra.android.novanews.core.push

import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.model.AdConfigBean
import com.tencent.mmkv.MMKV
import json.GsonProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.Assert.assertTrue
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.push.task.PushWorker
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sc.AdConfigRequestCoroutine
import app.push.notify.AppConfigFetchContinuation
import app.push.notify.LocalPushStrategyListLoader
import com.gallatra.android.novanews.core.push.task.PushNotifyTask
import kotlinx.coroutines.CoroutineScope
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.model.PushConfig

@RunWith(RobolectricTestRunner::class)
class PushWorkerDailyTest {

    @Test
    fun theDailyAppAndAdConfigsAreKeptOnlyWhenTheBackendAnswers() = runBlocking {
        val mmkv = MMKV.defaultMMKV()
        UserServiceHolder.cachedService = null
        // Nothing is expected to answer at this address, so both fetches fail and neither config
        // is stored.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        // The ad request is run directly in this scope, with the day string it later stores as its
        // request time.
        AdConfigRequestCoroutine("01-03-2025")(this)
        // Cast to a suspending scope block so that runBlocking runs it as its body and the fetch
        // has ended before the asserts.
        runBlocking(block = AppConfigFetchContinuation(2, null) as suspend CoroutineScope.() -> Unit)
        assertNull(mmkv.decodeString("mmkv_ad_config_req_time"))
        assertNull(mmkv.decodeString("key_app_config"))

        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            AdConfigRequestCoroutine("01-03-2025")(this)
            runBlocking(block = AppConfigFetchContinuation(2, null) as suspend CoroutineScope.() -> Unit)
            // The notification cap that the trimming reads, and the cache days, come from the app config.
            assertEquals(listOf(12, 5), listOf(NewsApplication.maxNoticeShowSize, NewsApplication.cacheDays))
            val config = GsonProvider.getGson().fromJson(mmkv.decodeString("mmkv_ad_config"), AdConfigBean::class.java).config!!
            // The request time is stored only after a successful fetch, and equals the string
            // passed in.
            assertEquals(listOf("60", "01-03-2025"), listOf(config.insertColdDownTime, mmkv.decodeString("mmkv_ad_config_req_time")))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theDaysPushStrategiesReplaceTheStoredPushConfigsOnce() = runBlocking {
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            val repository = PushNotifyTask.pushSettings
            // A stored config of type 9 that the backend's strategies do not include, so loading
            // them removes it.
            repository.db.getTodayDao().insertAllLocal(listOf(PushConfig(pushType = "9")))
            runBlocking(block = LocalPushStrategyListLoader(PushNotifyTask, null) as suspend CoroutineScope.() -> Unit)
            assertNull(repository.getPushConfig("9"))
            // The type 3 config, read by key with 2, now carries the start time from the backend's
            // strategy.
            assertEquals(25200L, repository.getPushConfigByKey("3", 2)!!.startTime)

            // Later the same day the stored configs stand, even with the backend gone.
            backend.stop()
            repository.db.getTodayDao().insertAllLocal(listOf(PushConfig(pushType = "9")))
            runBlocking(block = LocalPushStrategyListLoader(PushNotifyTask, null) as suspend CoroutineScope.() -> Unit)
            // A second load on the same day does not fetch or replace anything, so the re-inserted
            // type 9 config survives.
            assertEquals("9", repository.getPushConfig("9")!!.pushType)
        } finally {
            backend.stop()
        }
    }

    @Test
    fun theWorkerRunsUnderWorkTestingAndTakesTheDaysConfigs() {
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            val worker = TestListenableWorkerBuilder<PushWorker>(NewsApplication.appContext).build()
            // doWork is called directly on the built worker, without scheduling, and must report
            // success.
            assertEquals(ListenableWorker.Result.success(), worker.doWork())
            // The run records when it happened in ViewUtils.lastWorkTime.
            assertTrue(ViewUtils.lastWorkTime > 0)
            // The run also loaded the day's strategies, as in the test before.
            assertEquals(25200L, runBlocking { PushNotifyTask.pushSettings.getPushConfigByKey("3", 2)!!.startTime })
        } finally {
            backend.stop()
        }
    }
}
