/*
 * Tests standalone dialogs and popups under Robolectric on one AppCompatActivity, built as a
 * field, so each test instance gets a fresh one. Each test shows a dialog through the activity's
 * fragment manager, idles the main looper so the fragment is attached and its binding inflated,
 * clicks views and idles again. It then checks what each click leaves behind: fragment results
 * under request keys, callback lambdas, PreferenceStore and MMKV flags, started intents, and
 * whether the dialog is still added. The DialogStack test also checks that queued dialogs appear
 * one at a time, in order, only while the queue is resumed.
 */
package com.gallatra.android.novanews.ui.dialog

import api.UserCenter
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.ui.binding.PermissionNoticeRetentionBinding
import app.util2.DialogStack
import app.util2.PreferenceStore
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.DialogFavorNewsBinding
import app.ui.binding.PreferenceFollowBinding
import java.time.Duration
import com.tencent.mmkv.MMKV
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.databinding.DialogCommonBinding
import com.gallatra.android.novanews.databinding.DialogCommentMenuBinding
import app.util2.NewsFilter
import app.ui.binding.FsiPermissionBinding
import androidx.core.os.bundleOf
import com.gallatra.android.novanews.databinding.DialogCommunityGuidelinesBinding
import com.gallatra.android.novanews.databinding.DialogCommonTitleBtnBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * setup() brings the activity to resumed, so dialogs shown on it commit and attach on the next
     * idle.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val manager get() = activity.supportFragmentManager

    /**
     * Runs all queued main-thread work, which is where fragment transactions, click handlers and
     * fragment results are carried out.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun titleButtonDialogShowsItsTextsAndOkReportsUnderTheRequestKey() {
        val results = mutableListOf<String>()
        // Bound to the activity's lifecycle and keyed to "block_user"; the key is recorded so the
        // test can check that it is delivered exactly once.
        manager.setFragmentResultListener("block_user", activity) { key, _ -> results.add(key) }
        // The requestKey decides the result key for OK; the OK label is not passed, and the test
        // expects App_Comment_Yes on it.
        val dialog = CommonTitleBtnDialog.newInstance(R.string.App_ReportUser, R.string.App_Permisson_Content8, requestKey = "block_user")
        dialog.show(manager)
        idle()

        val binding = dialog.binding as DialogCommonTitleBtnBinding
        assertEquals(activity.getString(R.string.App_ReportUser), binding.tvTitle.text.toString())
        assertEquals(activity.getString(R.string.App_Comment_Yes), binding.btnOk.text.toString())
        binding.btnOk.performClick()
        idle()
        assertEquals(listOf("block_user"), results)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun confirmDialogReportsOnlyItsConfirmToTheScreen() {
        val results = mutableListOf<String?>()
        manager.setFragmentResultListener("CommonDialog", activity) { _, bundle -> results.add(bundle.getString("action")) }
        val cancelled = CommonDialog.newInstance("Delete 3 items?")
        cancelled.show(manager)
        idle()
        (cancelled.binding as DialogCommonBinding).btnCancle.performClick()
        idle()
        // The first dialog was cancelled, and the second passes "Delete" as its OK text; only the
        // second one's OK posts an "action" of "confirm", so the list holds one entry.
        val confirmed = CommonDialog.newInstance("Delete 3 items?", "Delete")
        confirmed.show(manager)
        idle()
        val binding = confirmed.binding as DialogCommonBinding
        assertEquals("Delete", binding.btnOk.text.toString())
        binding.btnOk.performClick()
        idle()

        assertEquals(listOf("confirm"), results)
        assertFalse(cancelled.isAdded || confirmed.isAdded)
    }

    @Test
    fun retentionDialogMarksTheWarningAndRunsConfirmOrDismissOnce() {
        val calls = mutableListOf<String>()
        val dialog = PermissionNoticeRetentionDialog().apply {
            onConfirm = { calls.add("confirm") }
            onDismiss = { calls.add("dismiss") }
        }
        dialog.show(manager)
        idle()
        val binding = dialog.binding as PermissionNoticeRetentionBinding
        val text = binding.tvTipDesc.text as Spanned
        // single() fails unless exactly one ForegroundColorSpan is in the text; its range must
        // cover exactly the App_Permisson_Content8 string.
        val marked = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(activity.getString(R.string.App_Permisson_Content8),
            text.substring(text.getSpanStart(marked), text.getSpanEnd(marked)))

        binding.btnOk.performClick()
        idle()
        assertEquals(listOf("confirm"), calls)
        assertFalse(dialog.isAdded)

        // This dialog sets no onConfirm; the close icon must run onDismiss once, so the list grows
        // to two entries and the first dialog's OK added no dismiss.
        val closing = PermissionNoticeRetentionDialog().apply { onDismiss = { calls.add("dismiss") } }
        closing.show(manager)
        idle()
        (closing.binding as PermissionNoticeRetentionBinding).ivClose.performClick()
        idle()
        assertEquals(listOf("confirm", "dismiss"), calls)
    }

    @Test
    fun calendarDialogTellsItsCallerWhenItCloses() {
        var told = 0
        val dialog = CalendarPermissionDialog()
        // This show overload takes a close callback; told ends at 1 when the close button calls it
        // exactly once.
        dialog.show(manager) { told++ }
        idle()
        dialog.binding!!.actionClose.performClick()
        idle()
        assertEquals(1, told)
    }

    @Test
    fun queueShowsOneDialogAtATimeInOrderAndOnlyWhileResumed() {
        val first = LoadingDialogFragment()
        val second = CommonDialog.newInstance("second")
        // Dialogs are queued before fragmentManager is set; nothing is shown while isResumed is
        // still false.
        val queue = DialogStack().apply {
            add(first)
            add(second)
            fragmentManager = manager
        }
        queue.showNext()
        idle()
        assertFalse(first.isAdded)

        queue.isResumed = true
        // A second showNext while first is on screen must not also show second.
        queue.showNext()
        queue.showNext()
        idle()
        assertTrue(first.isAdded)
        assertFalse(second.isAdded)

        // Dismissing first brings up second without another showNext call, and the queue then
        // holds only second.
        first.dismiss()
        idle()
        assertTrue(second.isAdded)
        assertEquals(listOf<DialogFragment>(second), queue.dialogs)

        // dismissAll closes the shown dialog and leaves no current one.
        queue.dismissAll()
        idle()
        assertFalse(second.isAdded)
        assertNull(queue.current)
    }

    @Test
    fun storedForcedUpdateShowsItsVersionAndStaysAfterTheStoreIsOpened() {
        // Stored JSON under the forced-update key; with "force" of 1 the dialog must show its
        // content and version and must not be cancelable.
        MMKV.defaultMMKV().encode("key_force_update_version", """{"version_name":"9.1","content":"Faster feed","force":1}""")
        val dialog = UpdateDialogFragment()
        dialog.show(manager)
        idle()
        val binding = dialog.binding!!
        assertEquals("Faster feed", binding.updateContent.text.toString())
        assertTrue(binding.tvUpdate.text.contains("9.1"))
        assertFalse(dialog.isCancelable)

        binding.actionUpdate.performClick()
        idle()
        // With no direct link, the update button opens the store's details page for this package,
        // and the forced dialog stays added.
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(dialog.isAdded)
    }

    /** The update button opens the version's direct link, and an update that is not forced closes (callbacks.CallbackDispatcher 9). */
    @Test
    fun anUpdateWithADirectLinkOpensItAndCloses() {
        val dialog = UpdateDialogFragment()
        // The version is set on the dialog instead of read from storage; it has a directUrl and is
        // not forced, so the tap opens that URL and closes the dialog.
        dialog.updateVersion = com.gallatra.android.novanews.network.rsp.UpdateVersion(versionName = "9.2", directUrl = "https://news.example/app.apk")
        dialog.show(manager)
        idle()
        dialog.binding!!.actionUpdate.performClick()
        idle()
        assertEquals("https://news.example/app.apk", shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun googleReviewIsOfferedOnceAndReviewingEndsTheRatingPrompts() {
        val dialog = GoogleReviewDialogFragment()
        dialog.show(manager)
        idle()
        // The shown flag is written when the dialog is shown, before any tap.
        assertTrue(PreferenceStore.getBoolean("grade_review_has_show_google", false))
        dialog.binding!!.tvOk.performClick()
        idle()
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
        // OK opens the store page and sets grade_done, which the test expects along with the
        // dialog closing.
        assertTrue(PreferenceStore.getBoolean("grade_done", false))
        assertFalse(dialog.isAdded)
    }
    @Test
    fun guideAndTagsDialogsCloseOnTheirButtonAndThePreferenceGuideIsRemembered() {
        val guide = PreferenceFollowDialog()
        guide.show(manager)
        idle()
        // The guide's shown flag is set as soon as it is shown.
        assertTrue(PreferenceStore.getBoolean("has_show_preference_follow_dialog", false))
        (guide.binding as PreferenceFollowBinding).btnOk.performClick()
        idle()
        assertFalse(guide.isAdded)

        val tip = LocalAcceptNoticeTipDialog()
        tip.show(manager)
        idle()
        tip.binding!!.btnOk.performClick()
        idle()
        assertFalse(tip.isAdded)

        // The news' tags close on their close button (app.ui.callbacks.ActionDispatcher 21)
        val tags = NewsTagsDialogFragment()
        tags.show(manager)
        idle()
        tags.binding!!.ivClose.performClick()
        idle()
        assertFalse(tags.isAdded)
    }

    @Test
    fun favorMenuStaysOpenOnItsCardAndClosesOnDelete() {
        val menu = FavorNewsDialogFragment()
        menu.show(manager)
        idle()
        val binding = menu.binding as DialogFavorNewsBinding
        // A tap on the card leaves the menu open; only the delete row closes it.
        binding.rateLayout.performClick()
        idle()
        assertTrue(menu.isAdded)
        binding.menuDelete.performClick()
        idle()
        assertFalse(menu.isAdded)
    }

    @Test
    fun rewardHintShowsItsArrowUnderTheAnchorAndClosesAfterFiveSeconds() {
        val anchor = View(activity)
        // The anchor is put in a laid-out content view so the popup has a window position to show
        // against.
        activity.setContentView(FrameLayout(activity).apply { addView(anchor, 100, 100) })
        idle()
        val pop = HintRewardWithoutAdPop(activity)
        // With true, the test expects the detail arrow shown, the plain arrow gone, and the
        // first-hint flag stored.
        pop.showPop(anchor, true)
        idle()
        assertTrue(pop.isShowing)
        assertEquals(View.VISIBLE, pop.binding.ivDetailArrowUp.visibility)
        assertEquals(View.GONE, pop.binding.ivArrowUp.visibility)
        assertTrue(PreferenceStore.getBoolean("mmkv_key_reward_block_ad_no_need_first", false))
        // Advancing the looper clock by 5 s runs the delayed close without any tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(pop.isShowing)
    }
    @Test
    fun guidelinesListTheRulesAgreeIsLeftToTheCallerAndViewAllCloses() {
        val calls = mutableListOf<String>()
        val dialog = CommunityGuidelinesDialog().apply {
            onAgreeAction = { calls.add("agree") }
            onDismissAction = { calls.add("dismiss") }
        }
        dialog.show(manager)
        idle()
        val binding = dialog.binding as DialogCommunityGuidelinesBinding
        // The body text must include the hate-speech rule string.
        assertTrue(binding.tvContent!!.text.contains(activity.getString(R.string.App_Comment_hatespeech)))
        // Agree runs onAgreeAction but does not close the dialog; closing is left to the caller.
        binding.tvAgree.performClick()
        idle()
        assertEquals(listOf("agree"), calls)
        assertTrue(dialog.isAdded)
        // View all closes the dialog, and that close is what runs onDismissAction.
        binding.tvViewAll.performClick()
        idle()
        assertFalse(dialog.isAdded)
        assertEquals(listOf("agree", "dismiss"), calls) // the close's call only
    }
    @Test
    fun commentMenuOffersToUnblockABlockedAuthorAndReportsTheChoice() {
        val results = mutableListOf<Pair<String?, Boolean>>()
        manager.setFragmentResultListener("comment_menu_dialog", activity) { _, bundle ->
            results.add(bundle.getString("action") to bundle.getBoolean("from_comment"))
        }
        // The author is in the blocked set before the menu is shown, so its block row offers to
        // unblock with the name "Ann".
        NewsFilter.blockedUserIds.add(42L)
        val menu = CommentMenuDialog().apply { arguments = bundleOf("user_id" to 42L, "user_name" to "Ann", "from_comment" to false) }
        menu.show(manager)
        idle()
        val binding = menu.binding as DialogCommentMenuBinding
        assertEquals(activity.getString(R.string.App_UnblockUser_User, "Ann"), binding.tvBlock.text.toString())
        binding.llBlockUser.performClick()
        idle()
        // The action is reported as "block" even when unblocking, and from_comment carries the
        // argument's false.
        assertEquals(listOf<Pair<String?, Boolean>>("block" to false), results)
        assertFalse(menu.isAdded)
    }
    @Test
    fun fullScreenAlertAskClosesOnlyThroughItsSecondCheck() {
        // With the user cache cleared and country "FR" stored, the location text is expected to
        // start with "Paris".
        UserCenter.clearUserCache()
        MMKV.defaultMMKV().encode("key_select_country", "FR")
        val dialog = FsiPermissionDialog()
        dialog.show(manager)
        idle()
        val binding = dialog.binding as FsiPermissionBinding
        assertTrue(binding.tvLocation.text.startsWith("Paris"))
        // The first close only reveals the second check; the dialog stays added until that check's
        // cancel is tapped.
        binding.actionClose.performClick()
        idle()
        assertEquals(View.VISIBLE, binding.clSecondCheck.visibility)
        assertTrue(dialog.isAdded)
        binding.btnCancel.performClick()
        idle()
        assertFalse(dialog.isAdded)
    }
}
