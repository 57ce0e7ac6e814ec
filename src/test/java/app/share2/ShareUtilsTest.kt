/*
 * Checks ShareUtils under Robolectric. Registering a ResolveInfo for the send intent makes a
 * package look installed, after which sharing starts a chooser that wraps a text intent bound to
 * that package. Without that package, one share call returns false and starts nothing, and another
 * falls back to a view intent. matchesShareItem is checked against package names.
 */
package app.share2

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShareUtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds a resolver entry for the given package; the activity name only has to be present, so
     * it defaults to a name under that package.
     */
    private fun resolveInfo(packageName: String, name: String = "$packageName.ShareActivity") = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply { this.packageName = packageName; this.name = name }
    }

    @Test
    fun shareToTelegramSendsTheShareTextToTelegram() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        shadowOf(app.packageManager).addResolveInfoForIntent(send, resolveInfo("org.telegram.messenger"))

        assertTrue(ShareUtils.shareToTelegram(activity, "Storm nears coast", "https://example.org/n/1", null))

        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser carries the actual send intent as EXTRA_INTENT, and its package pins the
        // share to the registered app.
        val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("org.telegram.messenger", sent.`package`)
        assertEquals("Read on News: Storm nears coast\nhttps://example.org/n/1", sent.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Share with News", chooser.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun shareToTelegramWithoutTelegramStartsNothing() {
        assertFalse(ShareUtils.shareToTelegram(activity, "Title", "https://example.org/n/1", null))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun shareTargetsMatchTheirOwnApps() {
        assertTrue(ShareUtils.matchesShareItem(resolveInfo("com.twitter.android"), ShareItemType.ITEM_TWITTER))
        assertFalse(ShareUtils.matchesShareItem(resolveInfo("org.telegram.messenger"), ShareItemType.ITEM_TWITTER))
        // A package named like the target still does not match ITEM_NEXT_DOOR, while ITEM_EMAIL
        // accepts any package.
        assertFalse(ShareUtils.matchesShareItem(resolveInfo("com.nextdoor"), ShareItemType.ITEM_NEXT_DOOR))
        assertTrue(ShareUtils.matchesShareItem(resolveInfo("any.app"), ShareItemType.ITEM_EMAIL))
    }

    @Test
    fun shareToTwitterWithoutTheAppOpensTheWebComposer() {
        // The title holds an ampersand: reading it back whole from the text parameter shows it was
        // encoded rather than splitting the query.
        assertTrue(ShareUtils.shareToTwitter(app, "Rain & wind", "https://example.org/n/2", null))

        val view = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("Rain & wind", view.data!!.getQueryParameter("text"))
        assertEquals("https://example.org/n/2", view.data!!.getQueryParameter("url"))
    }
}
