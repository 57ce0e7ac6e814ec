/*
 * Tests the share page that ShareAppActivity shows when a news item or the event ranking is
 * shared, under Robolectric against a local NewsBackend. Most tests call ViewUtils.shareNews from
 * a plain Activity, take the intent it starts, and build ShareAppActivity from it. They then find
 * the ShareDialog sheet by its class-name tag, tap rows, and poll the main looper until the page
 * starts an activity. The backend, the base-URL system property, the cleared cached user service
 * and the resolve infos added to the shadow package manager are set up per test. Each test must
 * start the backend before any page is built.
 */
package com.gallatra.android.novanews.ui.share

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import api.ApiClient
import api.UserServiceHolder
import app.ui.binding.ShareAppLayoutBinding
import app.util2.ViewUtils
import backend.NewsBackend
import com.facebook.FacebookActivity
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.task.reading.CurrentTaskRankingListActivity
import com.gallatra.android.novanews.ui.dialog.ShareDialog
import com.gallatra.android.novanews.ui.dialog.ShareImageToDialog
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A news' share (ViewUtils.shareNews, as the detail menu and the action bar call it) offers the apps on the share sheet. */
@RunWith(RobolectricTestRunner::class)
class ShareAppActivityTest {
    /**
     * Started fresh before each test and stopped after it; its baseUrl is what ApiClient is
     * pointed at.
     */
    private lateinit var backend: NewsBackend

    @Before
    fun startBackend() {
        backend = NewsBackend().start()
        // Set before any page is built, so the share-link requests made by the pages go to this
        // test's backend.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        // Cleared after the URL is set so that no service kept from an earlier test, built against
        // an older backend, is reused.
        UserServiceHolder.cachedService = null
    }

    @After
    fun stopBackend() = backend.stop()

    /** Taps the sheet's More and gives the text of the chooser it starts. */
    private fun sharedByMore(page: ShareAppActivity): String {
        // Lets the posted fragment transaction run so the ShareDialog exists and has its binding
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = (page.supportFragmentManager.findFragmentByTag(ShareDialog::class.java.name) as ShareDialog).binding!!
        // Both callers register no apps, so Facebook, Twitter and More are expected to be visible
        // even then.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE), listOf(sheet.itemFacebook, sheet.itemTwitter, sheet.itemMore).map { it.visibility })
        sheet.itemMore.performClick()
        // The share link arrives from the backend off the main thread. The loop idles the main
        // looper and checks for a started activity every 20 ms for up to 10 s. If nothing starts,
        // the `!!` below throws.
        val end = System.currentTimeMillis() + 10_000
        var chooser: Intent? = null
        while (chooser == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = shadowOf(page).nextStartedActivity
            Thread.sleep(20)
        }
        // The chooser wraps the real send intent in EXTRA_INTENT, and the shared text is read from
        // that inner intent.
        return chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /** What a tap on [row] starts, once the share link has come (a chooser gives the intent it wraps). */
    private fun sent(page: ShareAppActivity, row: View): Intent {
        row.performClick()
        val end = System.currentTimeMillis() + 10_000
        var started: Intent? = null
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(page).nextStartedActivity
            Thread.sleep(20)
        }
        // A row that launches its app directly has no EXTRA_INTENT, so the started intent itself
        // is returned. Each call consumes one started activity, so rows must be tapped one at a
        // time.
        return started!!.getParcelableExtra(Intent.EXTRA_INTENT) ?: started
    }

    /** The news' share page on a device with these apps ([type] to package/activity). */
    private fun pageWithApps(vararg apps: Pair<Intent, String>): ShareAppActivity {
        apps.forEach { (intent, app) ->
            shadowOf(NewsApplication.appContext.packageManager).addResolveInfoForIntent(intent, ResolveInfo().apply {
                isDefault = true
                // The app string is split at its first '/'. For example, "com.whatsapp/w.Share"
                // gives the package "com.whatsapp" and the activity name "w.Share".
                activityInfo = ActivityInfo().apply { packageName = app.substringBefore('/'); name = app.substringAfter('/') }
            })
        }
        // Removes any value stored under this key so a page does not start with one left by an
        // earlier test.
        MMKV.defaultMMKV().removeValueForKey("last_share_item_name")
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        ViewUtils.shareNews(detail, News().apply { newsId = 1001; title = "Storm nears coast" })
        // Takes the intent shareNews started; the idle afterwards lets the sheet be shown before
        // the page is returned.
        return Robolectric.buildActivity(ShareAppActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theSheetShowsTheInstalledAppsRowsAndEachSendsTheNewsLinkToItsApp() {
        val text = Intent(Intent.ACTION_SEND).setType("text/plain")
        // Most apps answer text/plain ACTION_SEND; the mail app answers only a mailto:
        // ACTION_SENDTO.
        val page = pageWithApps(
            text to "com.twitter.android/com.twitter.composer.ComposerActivity", text to "org.telegram.messenger/t.Share",
            text to "jp.naver.line.android/l.Share", text to "com.whatsapp/w.Share", text to "com.reddit.frontpage/r.Share",
            text to "com.nextdoor/com.nextdoor.composition.activity.PostComposerActivity",
            text to "com.google.android.apps.messaging/com.google.android.apps.messaging.Share",
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")) to "mail.app/m.Compose",
        )
        val sheet = (page.supportFragmentManager.findFragmentByTag(ShareDialog::class.java.name) as ShareDialog).binding!!
        val rows = listOf(sheet.itemTwitter, sheet.itemFacebookGroups, sheet.itemReddit, sheet.itemLine, sheet.itemWhatsapp,
            sheet.itemTelegram, sheet.itemEmail, sheet.itemTextMessage, sheet.itemNextDoor)
        assertTrue(rows.all { it.visibility == View.VISIBLE })
        // Rows are tapped in list order, so the shared intents line up with the expected targets
        // below.
        val shared = rows.map { sent(page, it) }
        // The target falls back from component package to package to data. The email row has
        // neither, so it yields its data URI, "mailto:". The expected list has com.facebook.katana
        // for the Facebook Groups row, although no resolve info is registered for it.
        val targets = shared.map { it.component?.packageName ?: it.`package` ?: it.data.toString() }
        assertEquals(listOf("com.twitter.android", "com.facebook.katana", "com.reddit.frontpage", "jp.naver.line.android", "com.whatsapp",
            "org.telegram.messenger", "mailto:", "com.google.android.apps.messaging", "com.nextdoor"), targets)
        // Every shared text must carry the news title and the backend's share-link prefix.
        assertTrue(shared.all { it.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Storm nears coast") && it.getStringExtra(Intent.EXTRA_TEXT)!!.contains("https://www.share-links.example/share/") })
    }

    @Test
    fun theImageTargetsSendTheNewsCardImageToTheirApps() {
        val image = Intent(Intent.ACTION_SEND).setType("image/*")
        val page = pageWithApps(image to "com.instagram.android/i.Share", image to "com.facebook.orca/m.Share",
            image to "org.telegram.messenger/t.Share", image to "com.twitter.android/com.twitter.composer.ComposerActivity")
        val sheet = (page.supportFragmentManager.findFragmentByTag(ShareDialog::class.java.name) as ShareDialog).binding!!
        // Instagram and Messenger are tapped on the main sheet; the rest are tapped on the image
        // sheet opened next.
        val shared = listOf(sent(page, sheet.itemInstagram), sent(page, sheet.itemFacebookMessenger))
        sheet.itemShareImage.performClick()
        val images = (page.supportFragmentManager.findFragmentByTag(ShareImageToDialog::class.java.name) as ShareImageToDialog).binding!!
        val all = shared + listOf(images.itemImageMessenger, images.itemImageTelegram, images.itemImageTwitter, images.itemImageSave).map { sent(page, it) }
        // com.facebook.orca appears twice: once for the main-sheet Messenger row and once for the
        // image-sheet one. The Save row's intent names no package, hence the null.
        assertEquals(listOf("com.instagram.android", "com.facebook.orca", "com.facebook.orca", "org.telegram.messenger", "com.twitter.android", null),
            all.map { it.component?.packageName ?: it.`package` })
        assertTrue(all.all { it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().startsWith("content://") })
        // Message shares the text through More (MultiActionClickHandler 4); the cross closes the image sheet (ClickHandler 14)
        assertTrue(sent(page, images.itemImageMessage).getStringExtra(Intent.EXTRA_TEXT)!!.contains("Storm nears coast"))
        images.actionClose.performClick()
        // Idled so the dismissal is committed before the tag lookup expects no fragment.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, page.supportFragmentManager.findFragmentByTag(ShareImageToDialog::class.java.name))
        // The card's cover came through the news' loadImageDelayed (here its placeholder: the news has no image)
        assertNotNull((page.screenshotBinding.value as ShareAppLayoutBinding).ivNewsCover.drawable)
    }

    /** With no Facebook app, the Facebook row (LambdaDispatcher 9) opens Facebook's web share dialog in the SDK's activity. */
    @Test
    fun theFacebookRowOpensFacebooksShareDialog() {
        // No apps are registered, so the Facebook row cannot hand the share to an installed app.
        val page = pageWithApps()
        shadowOf(page.application).grantPermissions(android.Manifest.permission.INTERNET) // granted at install on a device
        val sheet = (page.supportFragmentManager.findFragmentByTag(ShareDialog::class.java.name) as ShareDialog).binding!!
        assertEquals(FacebookActivity::class.java.name, sent(page, sheet.itemFacebook).component?.className)
    }

    /** The image sheet shows the news card, between its cross and the app row, before anything is shared. */
    @Test
    fun theImageSheetShowsTheCardBeforeItIsShared() {
        val page = pageWithApps()
        (page.supportFragmentManager.findFragmentByTag(ShareDialog::class.java.name) as ShareDialog).binding!!.itemShareImage.performClick()
        val image = (page.supportFragmentManager.findFragmentByTag(ShareImageToDialog::class.java.name) as ShareImageToDialog).binding!!
        // The card image is set asynchronously, so the test waits for it before layout.
        com.gallatra.android.novanews.ui.waitFor { image.ivShareImage.drawable != null }
        // Without a layout pass the view's height stays 0 even with a drawable set.
        com.gallatra.android.novanews.ui.layOut(image.root)
        assertNotNull(image.ivShareImage.drawable)
        assertTrue("${image.ivShareImage.height}", image.ivShareImage.height > 0)
    }

    @Test
    fun theShareSheetOffersTheAppsAndMoreSendsTheBackendsShortLink() {
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        ViewUtils.shareNews(detail, News().apply { newsId = 1001; title = "Storm nears coast" })
        // Uses sharedByMore directly, without pageWithApps, so no apps are registered and the
        // stored key is not cleared.
        val text = sharedByMore(Robolectric.buildActivity(ShareAppActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get())
        assertTrue(text, text.contains("Storm nears coast") && text.contains("https://www.share-links.example/share/"))
    }

    @Test
    fun theEventRankingSharesItsEventsLink() {
        // The activity id extra is needed by the ranking page to load its event from the backend.
        val ranking = Robolectric.buildActivity(CurrentTaskRankingListActivity::class.java,
            Intent(NewsApplication.appContext, CurrentTaskRankingListActivity::class.java).putExtra("ex_key_activity_id", 1L)).setup().get()
        val end = System.currentTimeMillis() + 10_000
        // The share action is tapped only after activityInfo has loaded; the test waits up to 10
        // s.
        while (ranking.activityInfo == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        ranking.findViewById<View>(R.id.action_share)!!.performClick()
        // The share page is built from the intent the ranking's share action started.
        val page = Robolectric.buildActivity(ShareAppActivity::class.java, shadowOf(ranking).nextStartedActivity).setup().get()
        val text = sharedByMore(page)
        assertTrue(text, text.contains("https://www.share-links.example/share/2010033?args="))
        // Its card image shows the event's picture (ActivityShareBean.loadImageDelayed)
        (page.supportFragmentManager.findFragmentByTag(ShareDialog::class.java.name) as ShareDialog).binding!!.itemShareImage.performClick()
        val image = (page.supportFragmentManager.findFragmentByTag(ShareImageToDialog::class.java.name) as ShareImageToDialog).binding!!
        // Reuses the deadline set before the first wait, so both waits together share a single 10
        // s budget.
        while (image.ivShareImage.drawable == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertNotNull((page.screenshotBinding.value as ShareAppLayoutBinding).ivNewsCover.drawable)
    }
}
