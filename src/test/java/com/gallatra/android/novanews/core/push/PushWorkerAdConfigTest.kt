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
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sc.AdConfigRequestCoroutine

@RunWith(RobolectricTestRunner::class)
class PushWorkerAdConfigTest {

    @Test
    fun theDailyAdConfigIsKeptForTheAdPolicyOnlyWhenTheBackendAnswers() = runBlocking {
        val mmkv = MMKV.defaultMMKV()
        UserServiceHolder.cachedService = null
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        AdConfigRequestCoroutine("01-03-2025")(this)
        assertNull(mmkv.decodeString("mmkv_ad_config_req_time"))

        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            AdConfigRequestCoroutine("01-03-2025")(this)
            val config = GsonProvider.getGson().fromJson(mmkv.decodeString("mmkv_ad_config"), AdConfigBean::class.java).config!!
            assertEquals(listOf("60", "01-03-2025"), listOf(config.insertColdDownTime, mmkv.decodeString("mmkv_ad_config_req_time")))
        } finally {
            backend.stop()
        }
    }
}
