/*
 * Checks TaskRepository.getSignInConfig against a local NewsBackend. Before sign-in, today is not
 * done and today's points read 10; after completeSignIn on the user service, the same call reports
 * today as done. The backend is stopped in finally, so a failed assert does not leave it running.
 */
package com.gallatra.android.novanews.network

import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskRepositoryTest {

    @Test
    fun theSignInConfigTellsTodaysPointsUntilTheUserSignsIn() = runBlocking {
        val backend = NewsBackend().start()
        try {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
            UserServiceHolder.cachedService = null

            val before = TaskRepository.getSignInConfig()
            assertFalse(before.isError())
            assertEquals(0, before.userStatus!!.isTodayDone)
            assertEquals(10, before.todayPoints)

            UserServiceHolder.service.completeSignIn()
            assertEquals(1, TaskRepository.getSignInConfig().userStatus!!.isTodayDone)
        } finally {
            backend.stop()
        }
    }
}
