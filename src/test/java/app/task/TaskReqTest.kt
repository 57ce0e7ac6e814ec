/*
 * Checks task progress reporting against a local NewsBackend. Setup waits until the day's sync has
 * paid the notice task's 50 points. Each test then reports likes with updateTaskItem and reads the
 * task list and points back.
 */
package app.task

import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskReqTest {
    private lateinit var backend: NewsBackend

    @Before
    fun syncTasks() = runBlocking {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // Drops what an earlier test cached (points, tasks, the day's sync) and syncs again.
        resetTasks()
        // With notices allowed, the sync reports the notice task (50 points) on its own.
        waitFor { fetchUserPoints()?.points == 50L }
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Unlike a polling loop that gives up quietly, withTimeout throws after ten seconds and fails
     * the test.
     */
    private suspend fun waitFor(done: suspend () -> Boolean) = withTimeout(10_000) {
        while (!done()) delay(50)
    }

    private suspend fun likeTask() = fetchTaskInfo().list.first { it.id == ActionType.LIKE.taskId }

    @Test
    fun likingThreeStoriesCompletesTheLikeTaskAndAddsItsPoints() = runBlocking {
        assertTrue(fetchTaskInfo().list.first { it.id == ActionType.NOTICE_PERMISSION.taskId }.checkRealDone())
        listOf(11L, 12L, 13L).forEach { updateTaskItem(ActionType.LIKE, it); delay(200) }
        // Three distinct stories complete the like task, and 50 plus the task's 5 gives 55.
        waitFor { fetchUserPoints()?.points == 55L }
        assertTrue(likeTask().checkRealDone())
    }

    @Test
    fun likingOneStoryAgainCountsOnce() = runBlocking {
        repeat(3) { updateTaskItem(ActionType.LIKE, 11L); delay(200) }
        // Repeating one story id keeps a single entry, so the task stays undone and the points
        // stay at 50.
        assertEquals(listOf(11L), likeTask().localDoneIds)
        assertFalse(likeTask().checkRealDone())
        assertEquals(50L, fetchUserPoints()?.points)
    }
}
