/*
 * Checks that CalendarUtils.insertSchedule writes an election schedule into the device calendar
 * once. A fake calendar ContentProvider, registered under the calendar authority, answers calendar
 * and event queries and records inserts. The test grants calendar permissions, inserts the
 * schedule from an activity's lifecycle scope and waits for the stored schedule row. It then
 * inserts again to check that the repeat only shows a toast.
 */
package app.util2

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.gallatra.android.novanews.model.election.ElectionSchedule
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** An election schedule row's click puts the day into the device's calendar, once. */
@RunWith(RobolectricTestRunner::class)
class ElectionCalendarTest {

    /** The device's calendar app: one calendar, and the events put into it. */
    class CalendarProvider : ContentProvider() {
        val events = ArrayList<ContentValues>()
        override fun onCreate() = true
        /**
         * A calendars query returns one calendar with id 7. Any other query treats the first
         * selection argument as an event id and returns it only if that many events exist: after
         * one insert, "1" finds a row and "2" finds none.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf("_id")).apply {
                if (uri.path!!.startsWith("/calendars")) addRow(arrayOf(7L))
                else if (args!![0].toInt() in 1..events.size) addRow(arrayOf(args[0].toLong()))
            }
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            events.add(values!!)
            // Event ids count up from 1 in insert order, so the first event gets id 1.
            return ContentUris.withAppendedId(uri, events.size.toLong())
        }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun scheduleGoesIntoTheCalendarOnceAndIsKeptAsSubscribed() {
        val calendar = Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        // Id 5 is the key the stored schedule is later looked up by.
        val schedule = ElectionSchedule(5, 0, 0, "Primary day", "", 1_900_000_000L, 1_900_003_600L, 0)

        activity.lifecycleScope.launch { CalendarUtils.insertSchedule(activity, schedule) }
        // The insert runs in the activity's main scope, so the wait idles the main looper until
        // the database holds the schedule.
        waitFor { runBlocking { CalendarUtils.newsDb.getReaderDao().loadScheduleById(5) } != null }

        assertEquals("【News】Primary day", calendar.events.single().getAsString(CalendarContract.Events.TITLE))
        assertEquals(7L, calendar.events.single().getAsLong(CalendarContract.Events.CALENDAR_ID))
        val stored = runBlocking { CalendarUtils.newsDb.getReaderDao().loadScheduleById(5) }!!
        assertTrue(stored.isSubscription)
        // 1 is the event id that the fake provider's insert handed back.
        assertEquals(1L, stored.systemCalendarId)

        activity.lifecycleScope.launch { CalendarUtils.insertSchedule(activity, schedule) }
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        // The repeat shows the already-added toast and adds no second event.
        assertEquals("Added to your calendar", ShadowToast.getTextOfLatestToast())
        assertEquals(1, calendar.events.size)
    }
}
