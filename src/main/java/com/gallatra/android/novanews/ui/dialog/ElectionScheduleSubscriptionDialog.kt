/*
 * Shows an election schedule subscription notice with a close icon and a yes button, and both of
 * them only dismiss the dialog. createBinding runs the same required-view chain as the other
 * dialogs; tv_push_title must exist but is not kept. populateViews sets nothing, so the title and
 * time keep whatever the layout holds. onCreate applies the DialogThemeStatus style, and
 * onCreateDialog consumes the back key, so only the two buttons close the notice.
 */
package com.gallatra.android.novanews.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import com.google.android.material.imageview.ShapeableImageView
import app.ui.binding.DialogElectionScheduleBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.style as StyleIds
import util.onSingleClick
import app.util.ViewFinder

class ElectionScheduleSubscriptionDialog : BaseBindingDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context)
            .inflate(LayoutIds.dialog_election_schedule_subscription, null, false)
        // id tracks the view being looked up, so the error names the first missing one.
        var id = ResourceIds.iv_close
        val ivClose = ViewFinder.findChild(id, view) as ShapeableImageView?
        if (ivClose != null) {
            id = ResourceIds.tv_news_title
            val tvNewsTitle = ViewFinder.findChild(id, view) as TextView?
            if (tvNewsTitle != null) {
                id = ResourceIds.tv_push_title
                if ((ViewFinder.findChild(id, view) as TextView?) != null) {
                    id = ResourceIds.tv_time
                    val tvTime = ViewFinder.findChild(id, view) as TextView?
                    if (tvTime != null) {
                        id = ResourceIds.tv_yes
                        val tvYes = ViewFinder.findChild(id, view) as AppCompatTextView?
                        if (tvYes != null) {
                            // Argument order differs from the other bindings: the root is fourth
                            // and the close icon comes last.
                            return DialogElectionScheduleBinding(
                                tvNewsTitle, tvTime, tvYes, view as ConstraintLayout, ivClose
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun populateViews() {
        (binding as? DialogElectionScheduleBinding)?.run {

        }
    }

    override fun bindListeners() {
        (binding as? DialogElectionScheduleBinding)?.run {
            // 处理关闭按钮点击
            ivClose.onSingleClick { dismissAllowingStateLoss() }
            // The yes button only closes the dialog; no subscription step is taken here.
            tvYes.onSingleClick { dismissAllowingStateLoss() }
        }
    }

    override fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called in onCreate, ahead of
        // onCreateDialog.
        setStyle(STYLE_NORMAL, StyleIds.DialogThemeStatus)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Swallow the back key so the dialog stays open
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return dialog
    }

}
