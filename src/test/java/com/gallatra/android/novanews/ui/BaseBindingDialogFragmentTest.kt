/*
 * Checks that a dialog fragment built on BaseBindingDialogFragment runs its three setup hooks once
 * each, in a fixed order, even when show is called twice before the main looper runs. StepsDialog
 * writes each hook's name into its steps list, and the test compares that list once the looper is
 * idle.
 */
package com.gallatra.android.novanews.ui

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseBindingDialogFragmentTest {

    /**
     * Each hook only records its name, so the test can check how often and in what order the hooks
     * run; the binding's root is a bare FrameLayout.
     */
    class StepsDialog : BaseBindingDialogFragment<ViewBinding>() {
        val steps = mutableListOf<String>()
        override fun createBinding(): ViewBinding {
            steps.add("binding")
            // requireContext() throws if the fragment is not attached, so this hook is expected to
            // run only after attachment.
            val root = FrameLayout(requireContext())
            return ViewBinding { root }
        }
        override fun populateViews() { steps.add("views") }
        override fun bindListeners() { steps.add("listeners") }
    }

    @Test
    fun dialogShownTwiceOpensOnceAndMakesBindingThenViewsThenListeners() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = StepsDialog()
        dialog.show(activity.supportFragmentManager)
        dialog.show(activity.supportFragmentManager)
        // Lets the pending work from both show calls run before the steps are read.
        shadowOf(Looper.getMainLooper()).idle()

        // A repeated entry here would mean the second show call set the dialog up again.
        assertEquals(listOf("binding", "views", "listeners"), dialog.steps)
        assertTrue(dialog.dialog!!.isShowing)
    }
}
