/*
 * Shows a cache-cleaning progress dialog made of a spinner, a Lottie animation and a tip label,
 * with a transparent status bar. createBinding checks the layout and keeps those three views in
 * the binding for the caller to drive. initData and bindListeners are empty, so this class wires
 * no actions and loads no data itself.
 */
package com.gallatra.android.novanews.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.DialogCleanCacheBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.util.ViewFinder

class CleanCacheDialogFragment : BaseBindingDialogFragment<DialogCleanCacheBinding>() {
    override fun createBinding(): DialogCleanCacheBinding {
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_clean_cache, null, false)
        // Each required child is looked up in turn; the id last tried is reported when one is missing
        var id = ResourceIds.barrier
        if ((ViewFinder.find(id, view) as Barrier?) != null) {
            id = ResourceIds.loading
            val loading = ViewFinder.find(id, view) as ProgressBar?
            if (loading != null) {
                id = ResourceIds.lottie_view
                val lottieView = ViewFinder.find(id, view) as LottieAnimationView?
                if (lottieView != null) {
                    id = ResourceIds.tip
                    val tip = ViewFinder.find(id, view) as TextView?
                    if (tip != null) {
                        id = ResourceIds.update_content
                        if ((ViewFinder.find(id, view) as ConstraintLayout?) != null) {
                            // barrier and update_content are only checked for presence; the root
                            // must be a ConstraintLayout for this cast.
                            return DialogCleanCacheBinding(view as ConstraintLayout, loading, lottieView, tip)
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null, and the exception names the first missing id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Both hooks required by the base class are left empty, so any progress or text updates have
     * to come through the binding from outside.
     */
    override fun initData() {}
    override fun bindListeners() {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val win = dialog.window
        // With no window, the colour is simply not set, and the dialog is returned unchanged.
        win?.setStatusBarColor(Color.TRANSPARENT)
        return dialog
    }
}
