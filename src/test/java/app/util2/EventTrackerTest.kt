/*
 * Checks that tracked events reach the recorder's saved list under their recorder name with their
 * parameters, and that activation reports are logged only once. Each test starts from an emptied
 * list and reads it only after the recorder's executor has run what was queued.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recorder.EventRecorder

@RunWith(RobolectricTestRunner::class)
class EventTrackerTest {

    /** What the recorder saved, once its queue has run. */
    private fun recorded(): List<Triple<String, Boolean, String?>> {
        EventRecorder.executor.submit {}.get()
        return EventRecorder.events.toList()
    }

    @Before
    fun clear() {
        // The recorder's list is shared by every test in the JVM, so without this an earlier
        // test's events would appear in the asserted list.
        EventRecorder.events.clear()
    }

    @Test
    fun eventIsRecordedUnderItsRecorderNameWithItsKeyValuePairs() {
        // Keys sit at even indexes; a trailing key without a value is dropped.
        EventTracker.logEventWithParams("Sum_Push_Show", "Function", "push", "From")
        // The event with parameters is saved with false and a JSON map, and the one without
        // arguments with true and null.
        EventTracker.logEventWithArgs("Settings_Click")

        assertEquals(
            listOf(
                Triple("Sum_Push_Show_PNNkY", false, "{\"sub_behavior_id\":\"Function=push\"}"),
                Triple("Settings_Click", true, null),
            ),
            recorded(),
        )
    }

    @Test
    fun activationReportsAreLoggedOncePerInstall() {
        EventTracker.reportNotificationActive()
        EventTracker.reportNotificationActive()
        EventTracker.reportNotificationDefActive()

        // The repeated reportNotificationActive call adds nothing, and the other report is saved
        // under its own name, so there are exactly two entries, in call order.
        assertEquals(listOf("user_TS_active", "user_TS_active_0"), recorded().map { it.first })
    }
}
