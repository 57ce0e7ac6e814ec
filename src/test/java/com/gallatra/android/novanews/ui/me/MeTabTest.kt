package com.gallatra.android.novanews.ui.me

import android.os.Looper
import api.ApiClient
import api.UserServiceHolder
import app.ui.binding.BrowserModeBinding
import backend.NewsBackend
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.databinding.DialogCommonTitleBtnBinding
import com.gallatra.android.novanews.ui.backendOutOfReach
import com.gallatra.android.novanews.ui.dialog.CommonTitleBtnDialog
import com.gallatra.android.novanews.ui.settings.AboutActivity
import com.gallatra.android.novanews.ui.settings.BrowserModeActivity
import com.gallatra.android.novanews.ui.settings.NewsNotificationCategorySettingsActivity
import com.gallatra.android.novanews.ui.settings.PrivacySettingActivity
import com.gallatra.android.novanews.ui.settings.SelectLanguageActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.first
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** From the app's start, the Me tab shows the user that the backend replacement signed in. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    private val backend = NewsBackend()

    @Before
    fun startBackend() {
        backend.start()
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    /** Enters the backend as a guest and keeps the account, as the splash does; the guest's id. */
    private fun enterAsGuest() = kotlinx.coroutines.runBlocking {
        request.collectAll(UserServiceHolder) { it.initAppEnter(com.gallatra.android.novanews.network.req.InitType(0)).first() }
    }.data!!.data!!.also { api.UserCenter.saveAuthModel(it, true) }.user.id

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theMeTabShowsTheSignedInUser() {
        app.location.CityLocator.saveCurrentCity(app.location.CityRepository.getDefaultCity("US"), false, false) // a city chosen before: no location guide
        api.UserCenter.clearUserCache() // a fresh install: no account cached from an earlier test's process
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(4)
        val me = main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment
        // The splash enters the backend as a guest and loads the user (UserLoadCoroutine); the open Me tab shows it
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        waitFor { !me.binding?.nicknameText?.text.isNullOrEmpty() }
        assertEquals("Guest 1", me.binding?.nicknameText?.text.toString())
    }

    /** The tabs take their titles, the followed and read rows open their pages and a VIP change shows the user again, through the first commit's handlers. */
    @Test
    fun theMeTabsTitlesFollowedRowPowerChangeAndANewPostRunTheirHandlers() {
        enterAsGuest()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(4)
        val me = main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment
        val b = me.binding!!
        assertEquals(listOf("Top news", "Reactions", "Posts"), (0 until b.tabLayout.tabCount).map { b.tabLayout.getTabAt(it)!!.text.toString() })
        b.layoutFollow.performClick()
        assertEquals(com.gallatra.android.novanews.ui.me.follow.FollowedMediaActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        b.layoutRead.performClick()
        assertEquals(com.gallatra.android.novanews.ui.me.read.ReadNewsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        b.nicknameText.text = ""
        eventbus.EventBusHolder.getBus().postEvent(false, com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent::class.java.name, com.gallatra.android.novanews.core.eventbus.RefreshPowerEvent())
        waitFor { b.nicknameText.text.isNotEmpty() }
        assertEquals(api.UserCenter.getCurrentUser()!!.name, b.nicknameText.text.toString())
        eventbus.EventBus.postEvent(com.gallatra.android.novanews.core.eventbus.PostUserContentEvent(1, com.gallatra.android.novanews.model.News()))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(2, b.tabLayout.selectedTabPosition) // a new post shows the posts tab (MultiEventCallback 14)
    }

    /** A first post asks for a sign-in; the Google account signs in through the backend, the open Me tab shows the new user and the post goes out. */
    @Test
    fun aSignInFromAFirstPostShowsTheNewUserOnTheOpenMeTab() {
        enterAsGuest()
        com.tencent.mmkv.MMKV.defaultMMKV().encode("is_agree_community_guidelines", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(4)
        val me = main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment
        me.binding!!.cardPost.performClick()
        val post = Robolectric.buildActivity(com.gallatra.android.novanews.ui.post.PostActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        post.binding.etContent.setText("The bridge at dawn")
        post.binding.tvPublish.performClick()
        val asked = shadowOf(post).nextStartedActivityForResult.intent
        val login = Robolectric.buildActivity(com.gallatra.android.novanews.ui.login.LoginActivity::class.java, asked).setup().get()
        login.binding.actionLoginGoogle.performClick()
        val account = com.google.android.gms.auth.api.signin.GoogleSignInAccount.zab(
            """{"id":"g-1","tokenId":"google-token-1","expirationTime":"${Long.MAX_VALUE}","obfuscatedIdentifier":"o-1","grantedScopes":["profile"]}"""
        )
        shadowOf(login).receiveResult(shadowOf(login).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", com.google.android.gms.common.api.Status.RESULT_SUCCESS))
        waitFor { login.isFinishing && me.binding!!.nicknameText.text.startsWith("User") }
        assertEquals(listOf("User 2", "User 2"), listOf(api.UserCenter.getCurrentUser()?.name, me.binding!!.nicknameText.text.toString()))
        shadowOf(post).receiveResult(asked, shadowOf(login).resultCode, shadowOf(login).resultIntent)
        waitFor { post.isFinishing }
        assertEquals(true, post.viewModel.ugcDetailResult.value?.first)
    }

    /** A followed feed's cover whose first load failed takes its image again (LoadImageHandler 0). */
    @Test
    fun aFollowedFeedsCoverThatFailedLoadsItsImageAgain() {
        val page = Robolectric.buildActivity(com.gallatra.android.novanews.ui.me.follow.FollowedMediaActivity::class.java).setup().get()
        val follow = page.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.home.find.FollowFragment>().single()
        val file = java.io.File.createTempFile("cover", ".png").apply {
            outputStream().use { android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        val cover = com.google.android.material.imageview.ShapeableImageView(page)
        follow.adapter!!.onFailLoadImage(cover, com.gallatra.android.novanews.model.News().apply { newsId = 1; imgUrl = file.path }, app.model.reaction.ClickAction.LOAD_CACHE_IMAGE)
        waitFor { cover.drawable != null }
        org.junit.Assert.assertTrue(cover.drawable != null)
    }

    @Test
    fun eachSettingsRowOpensItsScreenAndABrowserModeChoiceHoldsAfterARestart() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment).binding!!.ivSetting.performClick()
        val start = shadowOf(main).nextStartedActivity
        val settings = Robolectric.buildActivity(com.gallatra.android.novanews.ui.settings.AppSettingActivity::class.java, start).setup().get()
        val b = settings.binding
        val opened = listOf(b.itemNotification, b.languageBadge, b.itemPreference, b.itemTopics, b.itemBrowser, b.itemBlack, b.itemPrivacy, b.itemAbout,
            b.itemDiscovery, b.itemCountry, b.itemCity, b.itemDeskWidget).map { row ->
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(settings).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            screen.javaClass.simpleName
        }
        assertEquals(listOf("NewsNotificationSettingsActivity", "SelectLanguageActivity", "PreferenceSettingsActivity", "TopicsManagerActivity",
            "BrowserModeActivity", "BlackListActivity", "PrivacySettingActivity", "AboutActivity",
            "DiscoveryMediaActivity", "NewGuideCountryActivity", "CitySearchActivity", "DeskWidgetQuickAddActivity"), opened)
        // A choice holds after a restart (the browser mode; the dark mode's recreate reaches other tests' activities).
        val browser = Robolectric.buildActivity(BrowserModeActivity::class.java).setup().get()
        (browser.binding as BrowserModeBinding).noMode.performClick()
        val restarted = Robolectric.buildActivity(BrowserModeActivity::class.java).setup().get()
        assertEquals(true, (restarted.binding as BrowserModeBinding).ivNo.isSelected)
    }

    /** The privacy choice and a notification category's switch, sent to the backend, hold after a restart. */
    @Test
    fun thePrivacyAndNotificationCategoryChoicesHoldAfterARestart() {
        enterAsGuest()
        val privacy = Robolectric.buildActivity(PrivacySettingActivity::class.java).setup().get()
        privacy.binding.itemSelf.performClick()
        waitFor { privacy.binding.itemSelf.isSelected } // the page shows the choice once the backend answered (the cached user holds it from the tap)
        waitFor(again = { Robolectric.buildActivity(PrivacySettingActivity::class.java).setup().get() }) { it.binding.itemSelf.isSelected }
        privacy.binding.itemAll.performClick() // everyone again (ActionDispatcher2 3), sent to the backend
        waitFor(again = { privacy.binding.itemAll.isSelected }) { it }
        assertEquals(0, kotlinx.coroutines.runBlocking { request.collectAll(UserServiceHolder) { it.getUserInfo(hashMapOf()) } }.data?.data?.user?.interactInfoForSelf)

        val categories = Robolectric.buildActivity(NewsNotificationCategorySettingsActivity::class.java).setup()
        val list = categories.get().findViewById<RecyclerView>(app.resources.ResourceIds.list_view)!!
        waitFor { (list.adapter?.itemCount ?: 0) > 1 }
        val row = (0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) != list.adapter!!.getItemViewType(0) }
        list.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        categories.pause().stop() // sends the closed ids; the reopened page reads them back once the backend holds them
        waitFor { kotlinx.coroutines.runBlocking { request.collectAll(UserServiceHolder) { it.getPushByCategory() } }.data?.data?.closedCategoryIds.orEmpty().isNotEmpty() }
        val reopened = Robolectric.buildActivity(NewsNotificationCategorySettingsActivity::class.java).setup().get()
        waitFor { reopened.closedCategoryIds.isNotEmpty() }
        assertEquals(categories.get().closedCategoryIds.toSet(), reopened.closedCategoryIds.toSet())
        // The closed category's top row turns its whole group on again (listeners.ClickHandler 2)
        val rows = reopened.findViewById<RecyclerView>(app.resources.ResourceIds.list_view)!!
        val top = { rows.findViewHolderForAdapterPosition(0) as NewsNotificationCategorySettingsActivity.TopCategoryViewHolder }
        assertEquals(false, top().switch.isChecked)
        top().itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, emptyList<Long>()), listOf(top().switch.isChecked, reopened.closedCategoryIds.toList()))
    }

    /** A new language is saved to the user and applied, the app restarts, and the language page shows it checked. */
    @Test
    fun aLanguageChoiceRestartsTheAppAndHolds() {
        enterAsGuest()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get()
        try {
            page.binding.rbEs.isChecked = true
            waitFor { shadowOf(main).nextStartedActivity?.component?.className == SplashActivity::class.java.name }
            assertEquals("es", app.locale.LocaleManager.currentLanguage.code)
            assertEquals(true, Robolectric.buildActivity(SelectLanguageActivity::class.java).setup().get().binding.rbEs.isChecked)
        } finally {
            app.locale.LocaleManager.applyLanguage(RuntimeEnvironment.getApplication(), app.locale.LocaleManager.EN_LANG_CODE)
        }
    }

    /** Deleting the account, once confirmed, tells the backend, enters as a new guest and hides the row; logging out, once confirmed, closes the page. */
    @Test
    fun theAboutPageDeletesTheAccountAndLogsOutOnceConfirmed() {
        val guest = enterAsGuest()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Cancelled (ActionRouter 10), the logout closes its dialog and nothing else
        about.binding.tvLogout.performClick()
        confirm(about, ok = false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, 0), listOf(about.isFinishing, about.supportFragmentManager.fragments.filterIsInstance<CommonTitleBtnDialog>().size))
        about.binding.tvContactUs.performClick() // the contact dialog (UiActionHandler 1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, about.mContactUsDialog!!.isAdded)
        fun confirm() = confirm(about)
        about.binding.tvDelAccount.performClick()
        confirm()
        waitFor { about.binding.tvDelAccount.visibility == android.view.View.GONE }
        assertEquals(about.getString(R.string.App_Delete_Account4), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(true, api.UserCenter.getCurrentUser()!!.id != guest)
        about.binding.tvLogout.performClick()
        confirm()
        waitFor { about.isFinishing }
        assertEquals(true, about.isFinishing)
    }

    private fun confirm(about: AboutActivity, ok: Boolean = true) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = about.supportFragmentManager.fragments.filterIsInstance<CommonTitleBtnDialog>().single()
        (dialog.binding as DialogCommonTitleBtnBinding).let { if (ok) it.btnOk else it.btnCancle }.performClick()
    }

    /** With the backend out of reach, a confirmed deletion says it failed and keeps the row (AdClickMetricsAdapter 10); a confirmed logout's failure ends its loading and keeps the page and the reader (ViewClickListener 15). */
    @Test
    fun aDeletionAndALogoutTheBackendCannotTakeLeaveTheReader() {
        val guest = enterAsGuest()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        backendOutOfReach()
        about.binding.tvDelAccount.performClick()
        confirm(about)
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == about.getString(R.string.App_Login_Sign_Out_Fail) }
        assertEquals(android.view.View.VISIBLE, about.binding.tvDelAccount.visibility)
        about.binding.tvLogout.performClick()
        confirm(about)
        waitFor { about.meViewModel.logoutState.value == false }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false, guest), listOf(about.loadingDialog!!.isAdded, about.isFinishing, api.UserCenter.getCurrentUser()!!.id))
    }

    private fun <T> waitFor(again: () -> T, done: (T) -> Boolean) {
        var page = again()
        val end = System.currentTimeMillis() + 10_000
        while (!done(page) && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); page = again() }
        assertEquals(true, done(page))
    }
}
