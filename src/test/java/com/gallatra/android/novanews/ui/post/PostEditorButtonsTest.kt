/*
 * Drives the post editor, opened from the Me tab's post card, through each page its buttons start.
 * Every page is built by hand from the intent its caller started, because Robolectric never
 * launches activities itself. Each page's answer is fed back to the caller with receiveResult. A
 * fake MediaStore provider stands in for the device's photos. Each test gets its own NewsBackend,
 * started and pointed at in @Before, so network calls reach it.
 */
package com.gallatra.android.novanews.ui.post

import com.gallatra.android.novanews.ui.layOut
import com.gallatra.android.novanews.ui.waitFor
import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import api.ApiClient
import api.UserServiceHolder
import backend.NewsBackend
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.dialog.ReadMediaImagesPermissionDialog
import com.gallatra.android.novanews.ui.home.MeFragment
import com.gallatra.android.novanews.ui.me.read.ReadNewsFragment
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.SmallNews
import com.gallatra.android.novanews.ui.me.read.ReadVideoFragment
import com.gallatra.android.novanews.ui.news.detail.NewsDetailActivity
import app.news.detail.NewsNavigator
import app.repository.db.DbNewsRepository
import kotlinx.coroutines.runBlocking
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import databinding.ReadMediaImagesPermissionBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The post editor opened from the Me tab: its photo, link and subject buttons and the pages they open. */
@RunWith(RobolectricTestRunner::class)
class PostEditorButtonsTest {
    /**
     * JUnit makes a new instance per test, so every test starts a fresh backend.
     */
    private val backend = NewsBackend()

    /** The device's photos: two, in one folder. */
    class Photos : ContentProvider() {
        override fun onCreate() = true
        // Answers every query, whatever its uri, projection or selection, with the same two rows
        // (ids 2 then 1, both under "DCIM/"), and counts the call.
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH)).apply { addRow(arrayOf(2L, "DCIM/")); addRow(arrayOf(1L, "DCIM/")) }.also { queries++ }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
        // Static, so it keeps counting across queries and tests; callers compare against a
        // snapshot rather than an absolute number.
        companion object { var queries = 0 }
    }

    @Before
    fun startBackend() {
        backend.start()
        // Must happen before any activity is built, so their service calls use this backend.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, backend.baseUrl)
        UserServiceHolder.cachedService = null
        // Registered under MediaStore.AUTHORITY, so the picker's image queries reach Photos.
        Robolectric.setupContentProvider(Photos::class.java, MediaStore.AUTHORITY)
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun photosALinkAndASubjectArePickedOnTheirPagesAndAPhotoTappedGoes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab 4 holds MeFragment, found by its "tab_4" tag.
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment).binding!!.cardPost.performClick()
        // The intent the post card started becomes the editor page under test.
        val post = Robolectric.buildActivity(PostActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // The link button opens the link page (ClickActionHandler); its tabs are named, a pasted link of a shared news is
        // cleared and pasted again, and next quotes it (UiActionDispatcher 11, MultiActionClickHandler 12).
        post.binding.mbLink.performClick()
        val linkIntent = shadowOf(post).nextStartedActivity
        val link = Robolectric.buildActivity(PostQuoteActivity::class.java, linkIntent).setup().get()
        assertEquals("Video", link.binding.tabLayout.getTabAt(1)!!.text.toString())
        // Registers the code c1001 for news 1001, so the pasted link below resolves to that news.
        PostQuoteActivity.pendingLinks["c1001"] = PostQuoteActivity.PendingLink(1001L, 0)
        link.binding.etContent.setText("https://news.example/s?code=c1001")
        link.binding.ivClear.performClick()
        assertEquals("", link.binding.etContent.text.toString())
        link.binding.etContent.setText("https://news.example/s?code=c1001")
        link.binding.tvNext.performClick()
        assertTrue(link.isFinishing)
        // Hands the link page's result code and intent back to the editor, as the system would on
        // finish.
        shadowOf(post).receiveResult(linkIntent, shadowOf(link).resultCode, shadowOf(link).resultIntent)
        // The quoted news is set asynchronously, hence the poll.
        waitFor { post.viewModel.news?.newsId == 1001L }
        assertEquals(1001L, post.viewModel.news?.newsId)
        // A second link page from the same intent, used only to check that its close button
        // finishes it.
        val closed = Robolectric.buildActivity(PostQuoteActivity::class.java, linkIntent).setup().get()
        closed.binding.actionClose.performClick()
        assertTrue(closed.isFinishing)

        // The photo button opens the picker; without the photos permission it asks for it first (ReadMediaImagesPermissionDialog).
        post.binding.ivPic.performClick()
        val pickIntent = shadowOf(post).nextStartedActivity
        val pick = Robolectric.buildActivity(SelectPicActivity::class.java, pickIntent).setup().get()
        // With the permission not yet granted, exactly one permission dialog is shown on opening.
        val ask = pick.supportFragmentManager.fragments.filterIsInstance<ReadMediaImagesPermissionDialog>().single()
        val buttons = ask.binding as ReadMediaImagesPermissionBinding
        buttons.lottie.performClick() // its picture asks too (ClickHandler 12)
        val asked = shadowOf(pick).lastRequestedPermission
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in asked.requestedPermissions)
        buttons.tvNotificationAllow.performClick()
        // The allow button makes a new request object that still asks for READ_MEDIA_IMAGES.
        assertTrue(Manifest.permission.READ_MEDIA_IMAGES in shadowOf(pick).lastRequestedPermission.requestedPermissions && asked !== shadowOf(pick).lastRequestedPermission)
        buttons.actionOpen.performClick()
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(pick).nextStartedActivity.action)
        // Granted before the dialog closes, so closing lets the photo list load.
        shadowOf(pick.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        buttons.actionClose.performClick()
        // Three cells: the camera cell at position 0 plus the provider's two photos.
        waitFor { pick.binding.rvPic.adapter?.itemCount == 3 }

        // The folder button shows the folders; a photo tapped is counted, and confirm hands it to the editor (ResultCallback 8).
        pick.binding.tvFolder.performClick()
        assertEquals(View.VISIBLE, pick.binding.albumPanel.visibility)
        layOut(pick.binding.rvPic)
        // Position 1 is the first photo, since position 0 is the camera cell.
        pick.binding.rvPic.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The confirm label ends with the count of picked photos, here "(1)".
        assertTrue(pick.binding.tvConfirm.text.endsWith("(1)"))
        pick.binding.tvConfirm.performClick()
        shadowOf(post).receiveResult(pickIntent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        // The editor's media list holds just the photo tapped at position 1, which is
        // allPhotos[0].
        assertEquals(listOf(pick.allPhotos[0]), post.getMediaAdapter().items)
        // With a photo attached, the link button is hidden; it returns once the media list is
        // empty again.
        assertEquals(View.GONE, post.binding.mbLink.visibility)
        layOut(post.binding.rvMedia)
        post.binding.rvMedia.getChildAt(0).performClick() // a photo's tap takes it off (ClickActionLambda 10)
        assertTrue(post.getMediaAdapter().items.isEmpty() && post.binding.mbLink.visibility == View.VISIBLE)

        // The subject button opens the subjects; a word searched becomes one, and the one tapped files the post (ActivityResultHandler2 7).
        post.binding.tvSubject.performClick()
        val subjectIntent = shadowOf(post).nextStartedActivity
        val subjects = Robolectric.buildActivity(SelectSubjectActivity::class.java, subjectIntent).setup().get()
        subjects.binding.etSearch.setText("Bridges")
        // Fires the same editor action the keyboard's search key sends.
        subjects.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { subjects.subjects.isNotEmpty() }
        layOut(subjects.binding.recyclerView)
        subjects.binding.recyclerView.getChildAt(0).performClick()
        shadowOf(post).receiveResult(subjectIntent, shadowOf(subjects).resultCode, shadowOf(subjects).resultIntent)
        layOut(post.binding.rvSubject)
        val chip = post.binding.rvSubject.getChildAt(0) as android.widget.TextView
        // The chip shows "#", the word, a space and a multiplication sign; tapping it removes the
        // subject.
        assertEquals("#Bridges \u00d7", chip.text.toString())
        chip.performClick()
        assertEquals(0, post.subjects.size)
        // A fresh subject page from the same intent, checked only for its back button finishing
        // it.
        val back = Robolectric.buildActivity(SelectSubjectActivity::class.java, subjectIntent).setup().get()
        back.mToolbarBinding.actionBack.performClick()
        assertTrue(back.isFinishing)

        // The place row opens the location page (ReplyClickListener2 4).
        post.binding.tvLocation.performClick()
        // Only the started intent's target class is checked; no location page is built.
        assertEquals(com.gallatra.android.novanews.ui.settings.LocationActivity::class.java.name, shadowOf(post).nextStartedActivity.component!!.className)
    }

    /** A pasted link, then a news read before picked from the quote page's read list instead: the link is emptied and Next quotes the news picked. */
    @Test
    fun aNewsPickedFromTheReadListAfterAPastedLinkIsQuoted() {
        // Taken before the detail opens, so the wait below accepts only a read time written by
        // this run.
        val start = System.currentTimeMillis()
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        NewsNavigator.openNewsDetail(list, News().apply { newsId = 1002L }, "ForYou")
        Robolectric.buildActivity(NewsDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        // Queries the database on each poll; a missing row or read time counts as 0.
        waitFor { (runBlocking { DbNewsRepository().getNewsByNewsId(1002L) }?.lastReadTime ?: 0L) >= start }
        val link = Robolectric.buildActivity(PostQuoteActivity::class.java).setup().get()
        PostQuoteActivity.pendingLinks["c1001"] = PostQuoteActivity.PendingLink(1001L, 0)
        link.binding.etContent.setText("https://news.example/s?code=c1001")
        // The first read-news list that is not the video list.
        val read = link.supportFragmentManager.fragments.filterIsInstance<ReadNewsFragment>().first { it !is ReadVideoFragment }
        waitFor { read.adapter?.currentList.orEmpty().any { (it as SmallNews.Item).news.newsId == 1002L } }
        // The row is looked up by id rather than assumed to be first.
        val row = read.adapter!!.currentList.indexOfFirst { (it as SmallNews.Item).news.newsId == 1002L }
        // Scrolling and then laying out ensures the row has a view holder, even when it sits below
        // the first screen.
        read.binding!!.rlRead.scrollToPosition(row)
        layOut(read.binding!!.rlRead)
        read.binding!!.rlRead.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertEquals("", link.binding.etContent.text.toString())
        link.binding.tvNext.performClick()
        // The result carries 1002, the picked news, under "extra_link_id", not 1001 from the
        // pasted link.
        assertEquals(1002L, shadowOf(link).resultIntent?.getLongExtra("extra_link_id", 0L))
    }

    /**
     * The publish button runs the first commit's publish click (ViewActionListener): a post under ten characters is refused with
     * its message; a first one asks for the community guidelines, and once they are agreed to, for a sign-in, before it goes out.
     */
    @Test
    fun aShortPostIsRefusedAndAFirstPostAsksForTheGuidelinesAndASignIn() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.switchTab(4)
        (main.supportFragmentManager.findFragmentByTag("tab_4") as MeFragment).binding!!.cardPost.performClick()
        val post = Robolectric.buildActivity(PostActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        post.binding.etContent.setText("Rain")
        post.binding.tvPublish.performClick()
        // The refusal toast is App_Post_Toast formatted with "10"; "Rain" has four characters.
        assertEquals(post.getString(com.gallatra.android.novanews.R.string.App_Post_Toast, "10"), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        post.binding.etContent.setText("Rain all day long")
        post.binding.tvPublish.performClick()
        // Commits the dialog's fragment transaction so the guidelines dialog can be found.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val guidelines = post.supportFragmentManager.fragments.filterIsInstance<com.gallatra.android.novanews.ui.dialog.CommunityGuidelinesDialog>().single()
        (guidelines.binding as com.gallatra.android.novanews.databinding.DialogCommunityGuidelinesBinding).tvAgree.performClick()
        // Sign-in is started for a result, with LoginFrom.Post as its origin.
        val login = shadowOf(post).nextStartedActivityForResult.intent
        assertEquals(listOf(com.gallatra.android.novanews.ui.login.LoginActivity::class.java.name, com.gallatra.android.novanews.ui.login.LoginFrom.Post),
            listOf(login.component!!.className, login.getSerializableExtra(com.gallatra.android.novanews.ui.login.LoginActivity.EXTRA_FROM)))
        // Nothing was published, because no one is signed in yet.
        assertEquals(null, post.viewModel.ugcDetailResult.value) // nothing sent yet
    }

    /** The picker's original-size mark (SwitchFunction1 0), a folder row (ViewActionHandler 0) and a photo taken with the camera (ActivityResultHandler 0). */
    @Test
    fun thePickersOriginalMarkFolderRowAndCameraRunTheirHandlers() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA)
        // Builds the picker's launch intent straight from its contract, skipping the editor; both
        // permissions are already granted, so no dialog appears.
        val pick = Robolectric.buildActivity(SelectPicActivity::class.java, SelectPicActivity.PickContract().createIntent(app, null)).setup().get()
        waitFor { pick.binding.rvPic.adapter?.itemCount == 3 }
        pick.binding.layoutOriginal.checkArea.performClick()
        assertTrue(pick.isOriginal())
        pick.binding.tvFolder.performClick()
        layOut(pick.binding.listAlbum)
        // Position 1 of the folder list is the DCIM folder. The label shows it without the
        // provider's trailing slash, and the panel closes.
        pick.binding.listAlbum.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("DCIM", View.GONE), listOf(pick.binding.tvFolder.text.toString(), pick.binding.albumPanel.visibility))
        // The camera cell takes a photo; once taken, the photos are read again
        layOut(pick.binding.rvPic)
        pick.binding.rvPic.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Set once the camera cell has launched its capture.
        waitFor { pick.mCameraUri != null }
        // Snapshot of the shared counter, so only queries made after the photo is taken count.
        val read = Photos.queries
        // A RESULT_OK with an empty intent answers the capture request the picker started.
        shadowOf(pick).receiveResult(shadowOf(pick).nextStartedActivityForResult.intent, Activity.RESULT_OK, android.content.Intent())
        waitFor { Photos.queries > read }
        assertTrue(Photos.queries > read)
    }
}
