/*
 * Robolectric tests of the rating prompt: a five-star rating opening the store, a rule's prompt
 * being closed, lower ratings turning into a feedback form, and each star's rating. Outcomes are
 * read back through PreferenceStore from the keys that @Before removes from MMKV, so each test
 * starts with no earlier prompt recorded.
 */
package com.gallatra.android.novanews.ui.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.util2.PreferenceStore
import com.gallatra.android.novanews.R
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateDialogFragmentTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun forgetEarlierPrompts() {
        // Without this, a done flag or dismiss time left by an earlier test in the same process
        // would leak into these assertions.
        listOf("grade_done", "grade_review_dismiss_time", "grade_review_closeD_action", RateDialogFragment.RateRule.LIKE_UNLIKE.switchKey)
            .forEach { MMKV.defaultMMKV().removeValueForKey(it) }
    }

    /**
     * A test that needs no rule shows the prompt with the default source.
     */
    private fun show(from: String = "-") = RateDialogFragment().also {
        it.from = from
        it.show(activity.supportFragmentManager)
        // Draining the looper runs the show transaction so the binding is available.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fiveStarsOpenTheStoreAndEndThePromptsForGood() {
        val dialog = show()
        val binding = dialog.binding!!
        // Choosing five stars already switches the button to the store label, before the button is
        // pressed.
        binding.ivStar5.performClick()
        assertEquals(activity.getString(R.string.App_Score_Rate_GP), binding.rateButton.text.toString())
        binding.rateButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("market://details?id=" + activity.packageName,
            shadowOf(activity).nextStartedActivity.data.toString())
        assertTrue(PreferenceStore.getBoolean("grade_done"))
        // The dismiss time reads 0, its default for a key removed in @Before, so finishing through
        // the store sets none.
        assertEquals(0L, PreferenceStore.getLong("grade_review_dismiss_time"))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun aRulesPromptShowsOnceAndClosingPutsTheNextOffToAnotherDay() {
        val rule = RateDialogFragment.RateRule.LIKE_UNLIKE
        val dialog = show(rule.from)
        // Reading with a default of true, false shows the rule's switch was written off as soon as
        // its prompt showed.
        assertFalse(PreferenceStore.getBoolean(rule.switchKey, true))

        dialog.binding!!.actionClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PreferenceStore.getBoolean("grade_review_closeD_action"))
        assertTrue(PreferenceStore.getLong("grade_review_dismiss_time") > 0L)
        assertFalse(PreferenceStore.getBoolean("grade_done"))
    }

    @Test
    fun fewerStarsAskForFeedbackFixTheRatingAndSendIt() {
        val dialog = show()
        val binding = dialog.binding!!
        // Two stars then the button reveal the feedback content; the later four-star tap leaves
        // the rating at 2 and keeps the dialog open.
        binding.ivStar2.performClick()
        binding.rateButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        binding.ivStar4.performClick()

        assertEquals(View.VISIBLE, binding.rateContent.visibility)
        assertEquals(activity.getString(R.string.App_Score_Submit), binding.rateButton.text.toString())
        assertEquals(2, dialog.rating)
        assertTrue(dialog.isAdded)
        binding.rateButton.performClick() // the feedback is sent (ViewActionHandler 12), which ends the prompts
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PreferenceStore.getBoolean("grade_done"))
    }

    /** Each star, through its first-commit handler for stars 3 to 5, rates that many. */
    @Test
    fun eachStarRatesItsCount() {
        val dialog = show()
        val binding = dialog.binding!!
        // Stars are clicked in rising order and the rating read after each click, so each later,
        // higher star must replace the previous rating.
        assertEquals(listOf(1, 2, 3, 4, 5), listOf(binding.ivStar1, binding.ivStar2, binding.ivStar3, binding.ivStar4, binding.ivStar5)
            .map { it.performClick(); dialog.rating })
    }
}
