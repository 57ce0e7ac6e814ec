/*
 * Drives the location guide and city search screens under Robolectric against a local NewsBackend,
 * whose base URL is put in a system property before each test. Each test builds an activity and
 * feeds it text, key events, clicks, permissions or simulated locations. It then spins the main
 * looper in bounded polling loops until the screen shows the expected rows or state. Finally it
 * checks the view state, the result, or the current city that CityLocator reports. The stored city
 * and country keys are removed after each test, so one test's choice does not carry into the next.
 */
package com.gallatra.android.novanews.ui.home

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.UserServiceHolder
import app.adapter.CityListAdapter
import app.location.CityLocator
import app.util2.ViewUtils
import backend.NewsBackend
import com.gallatra.android.novanews.ui.settings.CitySearchActivity
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The city screens' searches over the backend replacement: the guide confirms a found city, the city choice takes one. */
@RunWith(RobolectricTestRunner::class)
class LocationGuideActivityTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Cleared so that a service left from an earlier test, whose backend has stopped, is not
        // reused.
        UserServiceHolder.cachedService = null
        // As in a fresh app, no tap came before: ViewUtils' last tap time (a static that outlives a
        // test) would otherwise drop this test's first tap as a double tap.
        noTapBefore()
    }

    /**
     * Sets the private static through reflection to half of Long.MIN_VALUE rather than MIN_VALUE
     * itself, so the current time minus it still fits in a Long; with MIN_VALUE that difference
     * would overflow to a negative number.
     */
    private fun noTapBefore() =
        ViewUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, Long.MIN_VALUE / 2)

    @After
    fun stopBackend() {
        backend.stop()
        // MMKV keeps these values beyond the activity's life, so a later test would otherwise
        // start with this test's chosen city and country.
        listOf("key_current_city_bean", "key_select_country", "key_location_country", "key_has_select_city")
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
    }

    /** Idles the main looper until [list] shows [rows] rows. */
    private fun waitForRows(list: RecyclerView, rows: Int) {
        // Polls for at most ten seconds; on timeout it falls through, and the caller's next step
        // or assertion reports the failure.
        val end = System.currentTimeMillis() + 10_000
        while ((list.adapter?.itemCount ?: 0) < rows && System.currentTimeMillis() < end) {
            // Idling runs the main-thread work queued so far, such as adapter updates after the
            // backend answers; the short sleep lets work on other threads move on.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Without a measure and layout the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    @Test
    fun refusedLocationLeadsToASearchedCityThatIsConfirmed() {
        // setup() takes the activity through create, start, resume and visible.
        val guide = Robolectric.buildActivity(LocationGuideActivity::class.java).setup().get()
        // Enters the denial path directly instead of answering a permission dialog.
        guide.onLocationDenied()
        guide.binding.editText.setText("angeles")
        // Only the enter key's up event is sent; the two rows awaited below show that it started
        // the search.
        guide.binding.editText.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        // Los Angeles, then the row that reports a city not found.
        waitForRows(guide.binding.list, 2)
        noTapBefore() // the search key's press counts as a tap; a user's next tap comes later than the guard's half second
        // Row 0 is the Los Angeles result, and clicking it should fill cityText with the city and
        // its state.
        guide.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("Los Angeles, California", guide.binding.cityText.text.toString())

        guide.binding.btnConfirm.performClick()
        // Confirming stores the city, so CityLocator reports the expected service id and the guide
        // finishes.
        assertEquals("1840143899", CityLocator.getCurrentCity().serviceCityId)
        assertTrue(guide.isFinishing)
    }

    /** Another country chosen: the guide offers the city choice (ActivityResultHandler2 6). */
    @Test
    fun aChosenCountryLeadsToTheCityChoice() {
        val guide = Robolectric.buildActivity(LocationGuideActivity::class.java).setup().get()
        guide.binding.selectOther.performClick()
        // Takes the intent the guide started for a result and answers it with RESULT_OK and an
        // empty Intent, as if a country had been picked.
        shadowOf(guide).receiveResult(shadowOf(guide).nextStartedActivityForResult.intent, Activity.RESULT_OK, android.content.Intent())
        // The guide shows the city choice block and stays open instead of finishing.
        assertEquals(android.view.View.VISIBLE, guide.binding.llCitySelect.visibility)
        assertFalse(guide.isFinishing)
    }

    @Test
    fun cityChoiceSearchesAndTakesTheChosenCity() {
        val page = Robolectric.buildActivity(CitySearchActivity::class.java, CitySearchActivity.createIntent(
            org.robolectric.RuntimeEnvironment.getApplication(), 6)).setup().get()
        page.binding.editText.setText("york")
        // Calls search directly as well as setting the text, so this test does not wait out the
        // typing pause that the not-found test waits for.
        page.search("york")
        waitForRows(page.binding.rvCityList, 2)
        // After a search the list shows cityListAdapter, which holds the results, not cityAdapter,
        // which the next test checks on a freshly opened page.
        assertEquals(page.cityListAdapter, page.binding.rvCityList.adapter)
        assertEquals(android.view.View.GONE, page.binding.tvEmptyView.visibility) // results came (SwitchFunction0 1)
        page.binding.rvCityList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // One tap both sets the current city and ends the page with RESULT_OK for its caller.
        assertEquals("1840034016", CityLocator.getCurrentCity().serviceCityId)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
    }

    /** Opened, the page lists the country's cities to choose from (ActionDispatcher2 1). */
    @Test
    fun theCitySearchListsTheCountrysCities() {
        // Built without an intent, so no search text is set and the rows come from the opened
        // page's city list.
        val page = Robolectric.buildActivity(CitySearchActivity::class.java).setup().get()
        waitForRows(page.binding.rvCityList, 2)
        // More than one item shows the list arrived in full, not just a single row.
        assertTrue(page.cityAdapter.itemCount > 1)
    }

    @Test
    fun aFailedLocationIsToldOnTheCityChoice() {
        val page = Robolectric.buildActivity(CitySearchActivity::class.java).setup().get()
        // Posts a LocationEvent on the app's event bus with code 1 and an empty text; the page is
        // expected to answer with the location-failed toast.
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.LocationEvent(1, "")) // app.dispatch.CallbackDispatcher 2
        // Idling runs any main-thread work the event queued before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(page.getString(com.gallatra.android.novanews.R.string.App_Location_Failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aCityNotFoundIsReportedAndItsRowEmptied() {
        val page = Robolectric.buildActivity(CitySearchActivity::class.java).setup().get()
        page.binding.editText.setText("atlantis")
        // The search starts once the typing pauses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The single row awaited here is the report row for a city that was not found.
        waitForRows(page.binding.rvCityList, 1)
        // The cast fails the test if row 0 is anything other than a ReportHolder.
        val row = page.binding.rvCityList.findViewHolderForAdapterPosition(0) as CityListAdapter.ReportHolder
        row.binding.etCity.setText("Atlantis")
        row.binding.tvSubmit.performClick()
        // The backend takes the report; the success dialog then empties the row.
        val end = System.currentTimeMillis() + 10_000
        while (row.binding.etCity.text.isNotEmpty() && System.currentTimeMillis() < end) {
            // Each pass advances the looper clock by 200 ms so delayed work such as the dialog
            // runs, and lays the list out again so the row stays bound.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            page.binding.rvCityList.layout(0, 0, 1080, 1920)
            Thread.sleep(10)
        }
        // An empty field means the report round trip finished; if the loop timed out, the text is
        // still there and this fails.
        assertEquals("", row.binding.etCity.text.toString())
    }

    @Test
    fun anAllowedLocationTakesTheLocatedCity() {
        val guide = Robolectric.buildActivity(LocationGuideActivity::class.java).setup().get()
        // Both location permissions are granted up front, so the locate button does not wait on a
        // permission request.
        shadowOf(guide.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = guide.getSystemService(android.content.Context.LOCATION_SERVICE) as android.location.LocationManager
        // Enabling the network provider gives the location manager a source for the simulated fix.
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true)
        guide.binding.btnLocate.performClick() // allowed already: the location is asked for at once
        shadowOf(Looper.getMainLooper()).idle() // the permission's answer comes on the main thread
        // A network fix at 35.69, 139.70 that the backend is expected to resolve to the asserted
        // service city id.
        shadowOf(manager).simulateLocation(android.location.Location(android.location.LocationManager.NETWORK_PROVIDER).apply { latitude = 35.69; longitude = 139.70 })
        val end = System.currentTimeMillis() + 10_000
        // The guide finishes only after the fix is resolved and the city is stored, so the loop
        // waits on isFinishing.
        while (!guide.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(guide.isFinishing)
        assertEquals("1392685764", CityLocator.getCurrentCity().serviceCityId)
    }

    @Test
    fun aLocationNotFoundInFiveSecondsLeadsToTheCityChoice() {
        val guide = Robolectric.buildActivity(LocationGuideActivity::class.java).setup().get()
        shadowOf(guide.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        // No provider is enabled and no location is simulated, so the loop waits for the locate
        // block to hide without any fix arriving.
        guide.binding.btnLocate.performClick()
        val end = System.currentTimeMillis() + 10_000
        while (guide.binding.llLocate.visibility != android.view.View.GONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The locating block and the bottom loading are both hidden while the guide stays open,
        // leaving the reader to choose a city.
        assertEquals(android.view.View.GONE, guide.binding.llLocate.visibility)
        assertEquals(android.view.View.GONE, guide.binding.llBottomLoading.visibility)
        assertFalse(guide.isFinishing)
    }
}
