/*
 * Checks that registering for push sends the current Firebase token to a local backend, then
 * stores it under FCM_TOKEN with the failure flag cleared. The upload runs off the main thread, so
 * the test polls FCMService.isUploading for at most ten seconds, idling the main looper between 20
 * ms sleeps.
 */
package app.bridge

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.service.FCMService
import com.google.firebase.messaging.FirebaseMessaging
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FcmTokenHandlerTest {

    @Test
    fun aNewRegistrationTokenIsSentToTheBackendAndKept() {
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null
            // The token is read before registering, so the stored value can be compared with the
            // one Firebase handed out.
            val token = FirebaseMessaging.getInstance().token.result

            FCMService.registerFCM()
            val deadline = System.currentTimeMillis() + 10_000
            while (FCMService.isUploading && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }

            assertEquals(token, MMKV.defaultMMKV().decodeString("FCM_TOKEN"))
            // The default of true means this passes only if the flag was written as false, not if
            // it is simply absent.
            assertFalse(MMKV.defaultMMKV().decodeBool("FCM_TOKEN_FAIL", true))
        } finally {
            backend.stop()
        }
    }
}
