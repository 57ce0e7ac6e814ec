/*
 * Covers shared helpers: the lifecycle-bound event bus with plain and sticky posts, count
 * formatting by saved language, click debouncing, list storage in preferences and the delayed
 * main-thread runner. The bus tests idle the main looper after registering and after posting, so
 * queued deliveries run before the lists are asserted.
 */
package app.util2

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import app.locale.LocaleManager
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SharedHelpersTest {

    @Test
    fun postedEventReachesObserverOnlyWhileItsLifecycleIsActive() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val received = mutableListOf<Any>()
        EventBusHolder.getBus().observeEvent(
            controller.get(), "Topic", Lifecycle.State.CREATED, Dispatchers.Main.immediate, false
        ) { received.add(it) }
        shadowOf(Looper.getMainLooper()).idle()

        EventBusHolder.get().post(false, "Topic", "first")
        // A post on another topic must not reach the Topic observer.
        EventBusHolder.get().post(false, "Other", "ignored")
        shadowOf(Looper.getMainLooper()).idle()
        // Once the activity is destroyed, the observer is dropped, so the post after destroy is
        // never received.
        controller.pause().stop().destroy()
        EventBusHolder.get().post(false, "Topic", "after destroy")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<Any>("first"), received)
    }

    @Test
    fun stickyPostReachesAStickyObserverThatComesLater() {
        EventBusHolder.get().post(true, "StickyTopic", "kept")
        // The plain post neither replaces the sticky value nor is kept, so a later sticky observer
        // still gets only "kept".
        EventBusHolder.get().post(false, "StickyTopic", "not kept")
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val sticky = mutableListOf<Any>()
        val plain = mutableListOf<Any>()
        EventBusHolder.getBus().observeEvent(controller.get(), "StickyTopic", Lifecycle.State.CREATED, Dispatchers.Main.immediate, true) { sticky.add(it) }
        // The plain observer gets nothing, because both posts were made before it registered.
        EventBusHolder.getBus().observeEvent(controller.get(), "StickyTopic", Lifecycle.State.CREATED, Dispatchers.Main.immediate, false) { plain.add(it) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<Any>("kept"), sticky)
        assertEquals(emptyList<Any>(), plain)
    }

    @Test
    fun countsAreCutToTheReadersLanguageUnits() {
        // Counts are cut down rather than rounded: 1,999 shows as 1K, not 2K, and 2,500,000 as 2M.
        assertEquals(listOf("999", "1K", "2M"), listOf(999L, 1_999L, 2_500_000L).map { NewsTextUtils.formatCount(it) })
        // With jp saved, the units are 万 and 億: 1,999 stays whole, 123,456 becomes 12万 and
        // 200,000,000 becomes 2億.
        LocaleManager.saveLanguage("jp")
        assertEquals(listOf("1999", "12万", "2億"), listOf(1_999L, 123_456L, 200_000_000L).map { NewsTextUtils.formatCount(it) })
    }

    @Test
    fun repeatedClickWithinIntervalIsDropped() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        ViewUtils.setOnClick(view) { clicks++ }
        view.performClick()
        // The second click comes only 20 ms after the first, inside the interval, so it is
        // dropped.
        Thread.sleep(20)
        view.performClick()
        assertEquals(1, clicks)
        // Sleeping the whole interval puts the third click past it, so it is counted.
        Thread.sleep(ViewUtils.CLICK_INTERVAL_MILLIS)
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun storedListIsReadBackEntryByEntryAndShorterListDropsOldEntries() {
        // Each element is stored under the key plus its index, as JSON, which is why x reads back
        // with quotes, and the element count is stored under key_list_array_index.
        PreferenceStore.putArray("key_list", listOf("a", "b", "c"))
        // Writing a one-element list over a three-element one sets the count to 1 and removes the
        // stale key_list1.
        PreferenceStore.putArray("key_list", listOf("x"))

        assertEquals(1, PreferenceStore.getInt("key_list_array_index"))
        assertEquals("\"x\"", PreferenceStore.getString("key_list0"))
        assertEquals(null, PreferenceStore.getString("key_list1"))
        // Putting null under a key removes the value stored there.
        PreferenceStore.putObject(null, "key_list0")
        assertEquals(null, PreferenceStore.getString("key_list0"))
    }

    @Test
    fun delayedActionRunsOnMainThreadAfterItsDelay() {
        var ran = false
        NewsCoroutineScopes.runAfterDelay(1000L) { ran = Looper.myLooper() == Looper.getMainLooper() }
        // Half the delay in looper time is not enough for the action to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(false, ran)
        // Real time past the delay, and then further looper time, are given before the check; the
        // action records whether it ran on the main looper.
        Thread.sleep(1100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(true, ran)
    }
}
