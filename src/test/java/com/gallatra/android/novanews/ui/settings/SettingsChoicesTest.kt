package com.gallatra.android.novanews.ui.settings

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.UserCenter
import api.UserServiceHolder
import app.adapter.CategoryChipAdapter
import app.adapter.PreferenceCheckAdapter
import app.adapter.holder.FollowItemHolder
import app.deeplink.SplashViewModel
import app.deeplink.UserLoadCoroutine
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.req.InitType
import com.gallatra.android.novanews.ui.backendOutOfReach
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.home.NoticeSettingActivity
import com.gallatra.android.novanews.ui.modifynickname.ModifyNickNameActivity
import databinding.ActivityNoticeSettingBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import request.collectAll

/** Each settings page's choice, made by a tap, is still shown after a restart (the user loaded again from the backend). */
@RunWith(RobolectricTestRunner::class)
class SettingsChoicesTest {
    private val backend = NewsBackend()

    @Before
    fun signIn() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        val auth = runBlocking { collectAll(UserServiceHolder) { it.initAppEnter(InitType(InitType.INIT)).first() } }
        UserCenter.saveAuthModel(auth.data!!.data, true)
    }

    @After
    fun stopBackend() = backend.stop()

    /** The app starts again: the stored user is read anew and the splash loads it from the backend. */
    private fun restart() {
        UserCenter.clearUserCache()
        runBlocking { UserLoadCoroutine(SplashViewModel())() }
    }

    private fun waitFor(done: () -> Boolean) {
        com.gallatra.android.novanews.ui.waitFor(done)
        assertTrue(done())
    }

    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    @Test
    fun aNewsCategoryPickedAndSavedIsCheckedAfterARestart() {
        val page = Robolectric.buildActivity(PreferenceSettingsActivity::class.java).setup().get()
        val list = page.binding.recyclerView
        // The reader's row, then each group's title and its categories
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        val groups = list.laidOut().findViewHolderForAdapterPosition(2) as PreferenceCheckAdapter.UncheckedViewHolder
        val chips = groups.binding.uncheckedList.laidOut()
        val picked = (chips.adapter as CategoryChipAdapter).list[0]
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        page.mToolbarBinding.actionRightTextMenu.performClick()
        waitFor { page.isFinishing }

        restart()
        val again = Robolectric.buildActivity(PreferenceSettingsActivity::class.java).setup().get()
        waitFor { again.checkedCategories.isNotEmpty() }
        assertEquals(listOf(picked.id), again.checkedCategories.map { it.id })
    }

    @Test
    fun aTopicLetGoIsGoneAfterARestart() {
        runBlocking { collectAll(UserServiceHolder) { it.followTag(hashMapOf("tag_list" to listOf("Rain", "Snow"), "follow" to 1)).first() } }
        val page = Robolectric.buildActivity(TopicsManagerActivity::class.java).setup().get()
        waitFor { page.adapter?.itemCount == 2 }
        val rain = (0..1).map { page.binding.topicsList.laidOut().findViewHolderForAdapterPosition(it) as FollowItemHolder }
            .first { it.binding.tagName.text.toString() == "Rain" }
        rain.binding.actionFollow.performClick()

        restart()
        val again = Robolectric.buildActivity(TopicsManagerActivity::class.java).setup().get()
        waitFor { again.adapter?.itemCount == 1 }
        assertEquals("Snow", (again.binding.topicsList.laidOut().findViewHolderForAdapterPosition(0) as FollowItemHolder).binding.tagName.text.toString())
    }

    @Test
    fun theCommentNoticesAndTheNoticeSoundHoldAfterARestart() {
        val comments = Robolectric.buildActivity(NoticeSettingActivity::class.java).setup()
        val like = (comments.get().binding as ActivityNoticeSettingBinding).menuPushLike.switch
        val before = like.isChecked
        like.performClick()
        comments.pause().stop()
        val notices = Robolectric.buildActivity(NewsNotificationSettingsActivity::class.java).setup()
        val sound = notices.get().binding.switchSound.isChecked
        notices.get().binding.switchSound.performClick()
        notices.get().binding.checkBox.performClick()
        notices.pause().stop()
        // The uploads run on the IO threads
        waitFor { runBlocking { collectAll(UserServiceHolder) { it.getUserInfo(hashMapOf()) } }.data?.data?.user.let { it?.dndMode == 1 && (it.likeNotice == 1) != before } }

        restart()
        assertEquals(!before, (Robolectric.buildActivity(NoticeSettingActivity::class.java).setup().get().binding as ActivityNoticeSettingBinding).menuPushLike.switch.isChecked)
        val again = Robolectric.buildActivity(NewsNotificationSettingsActivity::class.java).setup().get().binding
        assertEquals(listOf(!sound, true), listOf(again.switchSound.isChecked, again.checkBox.isChecked))
    }

    /** The locate row's dialog opens the app's settings through the page's launcher, for the answer that starts the location (ActionDispatcher 2). */
    @Test
    fun theLocationDialogOpensTheAppsSettingsForAnAnswer() {
        val local = Robolectric.buildActivity(LocalSettingActivity::class.java).setup().get()
        val setting = local.supportFragmentManager.findFragmentById(R.id.fragment_content) as LocationSettingFragment
        setting.binding!!.location.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = setting.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.dialog.LocationPermissionDialog>().single()
        dialog.binding!!.tvOpen.performClick()
        val opened = shadowOf(local).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.intent.action)
        assertEquals("package:" + local.packageName, opened.intent.dataString)
        assertTrue(opened.requestCode != -1)
    }

    @Test
    fun aChosenCityAndAFollowedCityHoldAfterARestart() {
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false)
        // The settings' location row opens the location setting; its change button, the city search
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        settings.binding.itemLocation.performClick()
        val local = Robolectric.buildActivity(LocalSettingActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        val setting = local.supportFragmentManager.findFragmentById(R.id.fragment_content) as LocationSettingFragment
        setting.binding!!.changeCity.performClick()
        val search = shadowOf(local).nextStartedActivity
        val page = Robolectric.buildActivity(CitySearchActivity::class.java, search).setup().get()
        page.binding.editText.setText("york")
        page.search("york")
        waitFor { (page.binding.rvCityList.adapter?.itemCount ?: 0) > 1 }
        page.binding.rvCityList.laidOut().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(local).receiveResult(search, android.app.Activity.RESULT_OK, null)
        // A recommended city is followed with its add button
        val history = setting.binding!!.followedHistoryCity
        waitFor { (history.adapter?.itemCount ?: 0) > 0 }
        val followed = setting.historyAdapter!!.cities[0]
        (history.laidOut().findViewHolderForAdapterPosition(0) as app.adapter.FollowCityAdapter.HistoryViewHolder).binding.actionAdd.performClick()
        waitFor { runBlocking { app.news2.CityFollowCache.refreshFollowCities() }.any { it.id == followed.id } }
        // Its search and its country open the city search and the country choice
        setting.binding!!.search.performClick()
        setting.binding!!.tvCountry.performClick()
        assertEquals(setOf(CitySearchActivity::class.java.name, com.gallatra.android.novanews.ui.splash.NewGuideCountryActivity::class.java.name),
            List(2) { shadowOf(local).nextStartedActivity.component!!.className }.toSet())
        // Its locate row asks for the location permission first
        setting.binding!!.location.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        fun ask() = setting.childFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.dialog.LocationPermissionDialog>().singleOrNull()
        // Its open button goes to the app's settings (CallbackDispatcher 26), its cross only closes (CallbackDispatcher2 25)
        ask()!!.binding!!.tvOpen.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, null), listOf(shadowOf(local).nextStartedActivity.action, ask()))
        setting.binding!!.location.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ask()!!.binding!!.actionClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(null, null), listOf(shadowOf(local).nextStartedActivity, ask()))

        restart()
        val again = Robolectric.buildActivity(LocalSettingActivity::class.java).setup().get()
        val shown = (again.supportFragmentManager.findFragmentById(R.id.fragment_content) as LocationSettingFragment).binding!!
        assertEquals(app.location.CityLocator.getCurrentCity().fullDisplayName, shown.tvCity.text.toString())
        assertTrue(shown.tvCity.text.contains("New York"))
        // The followed cities' own page lists it too, and its search opens the city search
        val cities = Robolectric.buildActivity(LocalFollowCitySettingsActivity::class.java).setup().get()
        waitFor { cities.followAdapter!!.cities.any { it.id == followed.id } }
        cities.binding.search.performClick()
        assertEquals(CitySearchActivity::class.java.name, shadowOf(cities).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFontSizePickedIsTheNewsTextsSizeAfterARestart() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        NewsLinkActivity.openWebLink(host, "https://example.org/map")
        val link = Robolectric.buildActivity(NewsLinkActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The page's menu entry 1 opens the font dialog; a tap at its left end picks the smallest size
        link.onMenuItemClick(1)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = link.fontDialog as com.gallatra.android.novanews.ui.dialog.TypeFaceFontDialogFragment
        val density = link.resources.displayMetrics.density
        dialog.binding!!.fontView.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10 * density, 24 * density, 0))
        dialog.binding!!.actionClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!dialog.isAdded)

        restart()
        val content = com.gallatra.android.novanews.ui.news.detail.NewsContentFragment()
        val handler = app.news.home.NewsItemActionHandler(content, 1)
        assertEquals(0, app.adapter.paragraph.NewsDetailAdapter(null, null, link, handler, handler).fontGear)
    }

    @Test
    fun aNameAndPhotoSavedOnTheEditPageAreTheUsersAfterARestart() {
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment).binding!!.nicknameText.performClick()
        val edit = Robolectric.buildActivity(ModifyNickNameActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // The photo opens the picture picker, whose picked photo is uploaded with the name on save
        edit.binding.ivAvatar.performClick()
        val picker = shadowOf(edit).nextStartedActivity
        assertEquals(com.gallatra.android.novanews.ui.selectpic.SelectPicActivity::class.java.name, picker.component!!.className)
        pickPhoto(edit, picker)
        edit.binding.etNickname.setText("Reader Ann")
        edit.binding.tvSave.performClick()
        waitFor { edit.isFinishing }

        restart()
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        again.switchTab(4)
        assertEquals("Reader Ann", (again.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment).binding!!.nicknameText.text.toString())
        assertTrue(UserCenter.getCurrentUser()!!.photo.orEmpty().isNotEmpty())
    }

    /** The picture picker [picker], started by [edit]'s photo, gives back a photo picked; the page takes it. */
    private fun pickPhoto(edit: ModifyNickNameActivity, picker: android.content.Intent) {
        val photo = java.io.File(edit.cacheDir, "picked.jpg").apply { writeBytes(ByteArray(512) { it.toByte() }) }
        shadowOf(edit).receiveResult(picker, android.app.Activity.RESULT_OK, android.content.Intent()
            .putParcelableArrayListExtra(com.gallatra.android.novanews.ui.selectpic.SelectPicActivity.EX_KEY_LIST, arrayListOf(android.net.Uri.fromFile(photo))))
        waitFor { edit.photoFile != null }
    }

    /** A photo the backend refuses: the edit page says the upload failed and stays open, and the user keeps no photo. */
    @Test
    fun aPhotoTheBackendRefusesIsNotTheUsers() {
        backend.refusePhoto = true
        val edit = Robolectric.buildActivity(ModifyNickNameActivity::class.java).setup().get()
        edit.binding.ivAvatar.performClick()
        pickPhoto(edit, shadowOf(edit).nextStartedActivity)
        edit.binding.tvSave.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == edit.getString(R.string.App_Upload5) }
        assertTrue(!edit.isFinishing)
        assertTrue(UserCenter.getCurrentUser()!!.photo.orEmpty().isEmpty())
    }

    @Test
    fun theDarkModeSwitchedOnInTheSettingsIsTheAppsThemeAtOnceAndAfterARestart() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup()
        settings.get().binding.itemDayNight.switch.apply { isPressed = true }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES, androidx.appcompat.app.AppCompatDelegate.getDefaultNightMode())
        settings.pause().stop().destroy()
        // A new process starts in the system's day theme, AppCompat following the system, and runs the application's start again
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        org.robolectric.RuntimeEnvironment.setQualifiers("notnight")
        org.robolectric.RuntimeEnvironment.getApplication().onCreate()
        val again = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        assertEquals(android.content.res.Configuration.UI_MODE_NIGHT_YES, again.resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK)
        assertTrue(again.binding.itemDayNight.switch.isChecked)
    }

    /** A followed city's remove button in the location setting takes it off the followed cities at once and on the backend (FollowToggleHandler), and shows it at once first among the history cities. */
    @Test
    fun aFollowedCitysRemoveButtonUnfollowsIt() {
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false)
        runBlocking { UserServiceHolder.service.followCity(com.gallatra.android.novanews.network.req.FollowCityReq(listOf(com.gallatra.android.novanews.network.req.FollowCityItemReq("1840034016")), emptyList())).first() }
        val local = Robolectric.buildActivity(LocalSettingActivity::class.java).setup().get()
        val setting = local.supportFragmentManager.findFragmentById(R.id.fragment_content) as LocationSettingFragment
        waitFor { setting.followedAdapter!!.cities.any { it.id == "1840034016" } && setting.historyAdapter!!.cities.isNotEmpty() }
        val history = setting.binding!!.followedHistoryCity.laidOut()
        val removed = setting.followedAdapter!!.cities[0]
        (setting.binding!!.followCity.laidOut().findViewHolderForAdapterPosition(0) as app.adapter.FollowCityAdapter.FollowViewHolder).binding.actionRemove.performClick()
        assertTrue(setting.followedAdapter!!.cities.none { it.id == "1840034016" })
        assertEquals(removed.fullDisplayName, (history.laidOut().findViewHolderForAdapterPosition(0) as app.adapter.FollowCityAdapter.HistoryViewHolder).binding.cityName.text.toString())
        waitFor { runBlocking { app.news2.CityFollowCache.refreshFollowCities() }.none { it.id == "1840034016" } }
    }

    /** The followed cities' page: a history city's add button follows it (CityFollowCallback 0); its city row opens the location setting (UiActionHandler 3). */
    @Test
    fun theFollowedCitiesPageFollowsAHistoryCityAndItsCityRowOpensTheLocationSetting() {
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false)
        val page = Robolectric.buildActivity(LocalFollowCitySettingsActivity::class.java).setup().get()
        waitFor { page.historyAdapter!!.cities.isNotEmpty() }
        val city = page.historyAdapter!!.cities[0]
        (page.binding.followedHistoryCity.laidOut().findViewHolderForAdapterPosition(0) as app.adapter.FollowCityAdapter.HistoryViewHolder).binding.actionAdd.performClick()
        assertTrue(page.followAdapter!!.cities.any { it.id == city.id })
        waitFor { runBlocking { app.news2.CityFollowCache.refreshFollowCities() }.any { it.id == city.id } }
        page.binding.tvCity.performClick()
        val next = shadowOf(page).nextStartedActivity
        assertEquals(listOf(LocalSettingActivity::class.java.name, LocationSettingFragment.LocationSettingFrom.Follow_City.name),
            listOf(next.component!!.className, next.getStringExtra("EX_KEY_FROM")))
    }

    /** A searched word with no city shows the not-found row in the results, and clearing it shows the cities again (SwitchFunction0 1). */
    @Test
    fun aCitySearchShowsItsResultsAndClearingTheWordShowsTheCities() {
        val page = Robolectric.buildActivity(CitySearchActivity::class.java).setup().get()
        page.binding.editText.setText("zzqx")
        page.search("zzqx")
        waitFor { page.cityListAdapter.currentList.size == 1 && page.searchCompleted.get() }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(page.binding.rvCityList.visibility, page.binding.tvEmptyView.visibility))
        page.binding.editText.setText("")
        assertEquals(listOf(page.cityAdapter, View.VISIBLE), listOf(page.binding.rvCityList.adapter, page.binding.rvCityList.visibility))
    }

    /** The version row asks the backend, which offers nothing newer: a toast says so (CallbackDispatcher2 3). */
    @Test
    fun theVersionRowSaysTheAppIsUpToDate() {
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        settings.binding.itemVersion.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == settings.getString(R.string.App_Is_Latest_Version) }
    }

    /** With the backend out of reach the version row's check ends (ClickDispatcher 13): its loading closes and no toast says the app is up to date. */
    @Test
    fun theVersionRowsCheckEndsItsLoadingWhenTheBackendIsOutOfReach() {
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        backendOutOfReach()
        var ended = false
        settings.versionLogic.value.recordData.observeForever { ended = true }
        settings.binding.itemVersion.performClick()
        waitFor { ended }
        assertTrue(settings.supportFragmentManager.fragments.none { it is com.gallatra.android.novanews.ui.dialog.LoadingDialogFragment })
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    /** A comment-notice switch changed with the backend out of reach: its upload fails on leaving the page and the page's notices are none (dispatch5.CallbackDispatcher 17). */
    @Test
    fun aCommentNoticeChangedOfflineLeavesThePageWithNoNotices() {
        val page = Robolectric.buildActivity(NoticeSettingActivity::class.java).setup()
        backendOutOfReach()
        (page.get().binding as ActivityNoticeSettingBinding).menuPushReply.switch.performClick()
        page.pause()
        waitFor { page.get().viewModel.notices.value != null }
        assertEquals(emptyList<Any>(), page.get().viewModel.notices.value)
    }

    @Test
    fun cleaningTheCacheEmptiesItAndClosesItsDialog() {
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        val cached = java.io.File(settings.cacheDir, "image_1.jpg").apply { writeBytes(ByteArray(2048)) }
        settings.binding.itemCleanCache.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = settings.cleanCacheDialog!!
        assertTrue(dialog.isAdded)
        waitFor { !dialog.isAdded }
        assertEquals(listOf(false, 0L), listOf(cached.exists(), settings.viewModel.cacheSize.value))
    }

    /** The clean-cache row shows the cache's size: the stored news' and the images' (MeViewModel.getNewsCache). */
    @Test
    fun theCleanCacheRowShowsTheCachesSize() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        java.io.File(java.io.File(app.cacheDir, "image_manager_disk_cache").apply { mkdirs() }, "image_1.0").writeBytes(ByteArray(4096))
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        val size = settings.binding.itemCleanCache.binding.rightText
        waitFor { size.text.isNotEmpty() }
        val bytes = settings.viewModel.cacheSize.value!! // with the news stored on the device (the database outlives an earlier test's app)
        assertEquals(listOf(android.text.format.Formatter.formatFileSize(app, bytes), View.VISIBLE, true), listOf(size.text.toString(), size.visibility, bytes >= 4096))
    }

    /** The blocked list, opened from the settings, loads what the backend keeps (nothing sends a block: none) and shows its empty state. */
    @Test
    fun theBlockedListOpensWithItsEmptyState() {
        val settings = Robolectric.buildActivity(AppSettingActivity::class.java).setup().get()
        settings.binding.itemBlack.performClick()
        val page = Robolectric.buildActivity(BlackListActivity::class.java, shadowOf(settings).nextStartedActivity).setup().visible().get()
        val list = page.bind() as app.ui.binding.BlackListBinding
        waitFor { page.emptyView.value.visibility == View.VISIBLE }
        assertEquals(listOf(list.fly, page.getString(R.string.App_NoData), View.GONE, 0),
            listOf(page.emptyView.value.parent, page.emptyView.value.binding.emptyContent.text.toString(), list.listView.visibility, page.adapter.value.itemCount))
    }

    /** A privacy choice the backend can't take says so and is not shown as chosen (PrivacySettingActivity drops it from the user). */
    @Test
    fun aPrivacyChoiceMadeOfflineIsNotShownAsChosen() {
        val privacy = Robolectric.buildActivity(PrivacySettingActivity::class.java).setup().get()
        backendOutOfReach()
        privacy.binding.itemSelf.performClick()
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == privacy.getString(R.string.App_Common_Action_Fail) }
        assertEquals(listOf(true, false, 0), listOf(privacy.binding.itemAll.isSelected, privacy.binding.itemSelf.isSelected, UserCenter.getCurrentUser()!!.interactInfoForSelf))
    }
}
