/*
 * Shows a modal loading spinner with an optional tip line taken from the fragment arguments.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.view.View
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import commondatabinding.DialogLoadingBinding

class LoadingDialogFragment : BaseBindingDialogFragment<DialogLoadingBinding>() {

    /**
     * The arguments key that init reads the tip text from.
     */
    private val tipArgKey = "ex_key_tip"

    override fun inflateBinding(): DialogLoadingBinding = DialogLoadingBinding.inflate(LayoutInflater.from(context))

    override fun setupListeners() {

    }

    /**
     * False both before the dialog is created and after it is gone.
     */
    fun isShowing(): Boolean = dialog?.isShowing == true

    /** The same, as a property (the ranking pages read it so). */
    @get:JvmName("isShowingNow")
    val isShowing: Boolean get() = isShowing()

    override fun init() {
        // A missing argument becomes an empty string, which hides the tip view instead of showing
        // blank text.
        val tip = arguments?.getString(tipArgKey) ?: ""
        if (tip.isNotEmpty()) {
            binding?.tip?.text = tip
            binding?.tip?.visibility = View.VISIBLE
        } else {
            binding?.tip?.visibility = View.GONE
        }
    }
}
