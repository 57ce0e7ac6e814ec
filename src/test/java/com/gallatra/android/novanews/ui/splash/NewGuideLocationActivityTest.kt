package com.gallatra.android.novanews.ui.splash

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import api.ApiClient
import api.UserServiceHolder
import app.callbacks.GuideSource
import app.locale.LocaleManager
import app.location.CityLocator
import backend.NewsBackend
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.waitFor
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NewGuideLocationActivityTest {
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() {
        backend.stop()
        listOf("key_current_city_bean", "key_select_country", "key_location_country", "key_has_select_city", "location_permisson_key")
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
    }

    /** Runs the main looper until [activity] starts its next screen, and gives that screen's intent. */
    private fun nextOf(activity: android.app.Activity): android.content.Intent? {
        var next = shadowOf(activity).nextStartedActivity
        var waits = 0
        while (next == null && waits++ < 200) {
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
            next = shadowOf(activity).nextStartedActivity
        }
        return next
    }

    /** The country step: a tapped language is chosen (ViewClickAction 2); skip sends it and goes on to the location step (ActionDispatcher2 8). */
    @Test
    fun aTappedLanguageIsChosenAndSkipGoesOnToTheLocationStep() {
        val country = Robolectric.buildActivity(NewGuideCountryActivity::class.java).setup().get()
        val rows = country.binding.languageList.apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        val row = rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1) as NewGuideCountryActivity.LanguageAdapter.ItemHolder
        val language = row.language
        row.itemView.performClick()
        assertSame(language, country.selectLanguage)
        country.binding.tvSkip.performClick()
        assertEquals(NewGuideLocationActivity::class.java.name, nextOf(country)!!.component!!.className)
    }

    /** A new reader who refuses the location sees the city the app starts on by its name on the local tab (UserCenter.checkAndUploadInfo gives the user the city's names). */
    @Test
    fun aNewReaderWhoRefusesTheLocationSeesANamedCity() {
        val application = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, application.packageManager.getLaunchIntentForPackage(application.packageName)).setup().get()
        val country = Robolectric.buildActivity(NewGuideCountryActivity::class.java, nextOf(splash)).setup().get()
        country.binding.tvYes.performClick()
        val main = mainAfterRefusingTheLocation(country)
        main.switchTab(3)
        val local = main.supportFragmentManager.findFragmentByTag("tab_3") as com.gallatra.android.novanews.ui.home.MainLocalFragment
        val named = app.location.CityRepository.getDefaultCity("US").displayCityName
        assertEquals(listOf(named, named), listOf(local.binding!!.header.dateText.text.toString(), local.binding!!.tabLayout.getTabAt(0)!!.text.toString()))
    }

    /** The guide's location step after [country]'s yes: the permission refused, the main screen it goes on to. */
    private fun mainAfterRefusingTheLocation(country: NewGuideCountryActivity): MainActivity {
        val location = Robolectric.buildActivity(NewGuideLocationActivity::class.java, nextOf(country)).setup().get()
        location.binding.cardView.performClick()
        val request = shadowOf(location).lastRequestedPermission
        shadowOf(location).clearNextStartedActivities()
        @Suppress("DEPRECATION")
        location.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        return Robolectric.buildActivity(MainActivity::class.java, nextOf(location)).setup().get()
    }

    /** A new reader's language chosen in the guide (Canada, Français) is the app's on the main screen and after a restart (the splash again). */
    @Test
    fun aLanguageChosenInTheGuideIsTheAppsOnTheMainScreenAndAfterARestart() {
        val application = RuntimeEnvironment.getApplication()
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)
        val country = Robolectric.buildActivity(NewGuideCountryActivity::class.java, nextOf(Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get())).setup().get()
        val countries = country.binding.countryList
        (0 until countries.childCount).map { countries.getChildViewHolder(countries.getChildAt(it)) as NewGuideCountryActivity.CountryAdapter.CountryViewHolder.CountryPickerHolder }
            .single { it.country!!.code == "CA" }.itemView.performClick()
        ShadowLooper.idleMainLooper()
        val rows = country.binding.languageList
        (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) as NewGuideCountryActivity.LanguageAdapter.ItemHolder }
            .single { it.language.uploadLocal == "fr" }.itemView.performClick()
        country.binding.tvYes.performClick()
        val main = mainAfterRefusingTheLocation(country)
        assertEquals(listOf("fr", "fr"), listOf(LocaleManager.currentLanguage.code, main.resources.configuration.locales[0].language))
        // The app started again: once the splash has loaded the reader anew from the backend (it keeps the points' currency after the reader)
        MMKV.defaultMMKV().removeValueForKey("mmkv_key_cache_currency_info")
        val again = Robolectric.buildActivity(MainActivity::class.java, nextOf(Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get())).setup().get()
        waitFor { MMKV.defaultMMKV().decodeString("mmkv_key_cache_currency_info") != null }
        assertEquals(listOf("fr", "fr"), listOf(LocaleManager.currentLanguage.code, again.resources.configuration.locales[0].language))
    }

    @Test
    fun newUsersStartTakesTheCountryThenAsksForLocationAndOnceLocatedGoesOnToMain() {
        // A plain start with no city stored yet opens the guide's country step.
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val guide = nextOf(splash)!!
        assertEquals(NewGuideCountryActivity::class.java.name, guide.component!!.className)
        assertEquals(GuideSource.GUIDE, guide.getSerializableExtra("key_start_from"))
        // The country step's yes sends the language to the backend, then the location step comes.
        val country = Robolectric.buildActivity(NewGuideCountryActivity::class.java, guide).setup().get()
        country.binding.tvYes.performClick()
        val step = nextOf(country)!!
        assertEquals(NewGuideLocationActivity::class.java.name, step.component!!.className)
        val activity = Robolectric.buildActivity(NewGuideLocationActivity::class.java, step).setup().get()
        activity.binding.cardView.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions.single())
        // The system's permission screen was started; what the guide starts next comes after it.
        shadowOf(activity).clearNextStartedActivities()

        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(manager).simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 35.69
            longitude = 139.70
        })

        // The city is looked up on the backend in the background.
        val next = nextOf(activity)
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        assertEquals("1392685764", CityLocator.getCurrentServiceCityId())
        // The granted permission is remembered (ResultCallback 3).
        assertTrue(MMKV.defaultMMKV().decodeBool("location_permisson_key", false))
    }
}
