/*
 * Shows a guide dialog that closes on tap and records in MMKV that it has been shown. show stamps
 * the current time and writes the flag before handing off to the base show. inflateBinding
 * requires four child views before building a binding from the root and the OK button, and
 * initListener makes both of those dismiss the dialog.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.binding.PreferenceFollowBinding
import app.util.ViewFinder
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.tencent.mmkv.MMKV

class PreferenceFollowDialog : BaseBindingDialogFragment<ViewBinding>() {
    val minShowIntervalMillis = 2000L
    /**
     * Wall-clock time of the latest show call; stays 0 until the dialog is first shown.
     */
    var showTimeMillis = 0L

    override fun initView() {

    }

    override fun initListener() {
        (binding as PreferenceFollowBinding?)?.run {
            ViewUtils.setSafeClick(btnOk) {
                dismiss()
            }
            // With the root also dismissing, any tap that reaches the root view closes the dialog,
            // not only a tap on the button.
            ViewUtils.setSafeClick(root) {
                dismiss()
            }
        }
    }

    override fun show(fragmentManager: FragmentManager) {
        showTimeMillis = System.currentTimeMillis()
        // The flag is written before super.show, and any exception from MMKV is caught, so the
        // dialog is still shown when the write fails.
        try {
            MMKV.defaultMMKV().encode("has_show_preference_follow_dialog", true)
        } catch (e: Exception) {
            e.toString()

        }
        super.show(fragmentManager)
    }

    override fun inflateBinding(): ViewBinding {
        val layoutId = LayoutIds.dialog_preference_follow_guide
        val view = LayoutInflater.from(context).inflate(layoutId, null, false)
        // viewId tracks the lookup in progress; the first child not found stops the chain, and its
        // id is the one named in the exception.
        var viewId = ResourceIds.btn_ok
        val btnOk = ViewFinder.findChildViewById(viewId, view) as TextView?
        if (btnOk != null) {
            viewId = ResourceIds.content
            val content = ViewFinder.findChildViewById(viewId, view) as TextView?
            if (content != null) {
                viewId = ResourceIds.layout
                val layout = ViewFinder.findChildViewById(viewId, view) as LinearLayoutCompat?
                if (layout != null) {
                    viewId = ResourceIds.tv_location
                    val tvLocation = ViewFinder.findChildViewById(viewId, view) as TextView?
                    if (tvLocation != null) {
                        return PreferenceFollowBinding(view as ConstraintLayout, btnOk)
                    }
                }
            }
        }
        val name = view.resources.getResourceName(viewId)
        throw NullPointerException("Missing required view with ID: ".plus(name))
    }
}
