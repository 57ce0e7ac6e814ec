/*
 * Shows community guidelines built from several string resources and reports agree and dismiss to
 * the opener through two optional callbacks. initView joins the texts into one block, and
 * initListener logs a show event and wires the buttons. onDismiss runs the dismiss callback
 * whenever the dialog closes, including through the view-all button.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.databinding.DialogCommunityGuidelinesBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.util2.EventTracker
import utils.click

class CommunityGuidelinesDialog : BaseBindingDialogFragment<ViewBinding>() {

    var onAgreeAction: (() -> Unit)? = null

    var onDismissAction: (() -> Unit)? = null

    /** The two callbacks under the names the post screen sets them by. */
    var agreeListener: (() -> Any?)?
        get() = onAgreeAction
        set(value) { onAgreeAction = value?.let { { it(); Unit } } }
    /**
     * The setters wrap a callback that returns any value into one that returns Unit; null clears
     * it, and the getters return the stored Unit callbacks.
     */
    var dismissListener: (() -> Any?)?
        get() = onDismissAction
        set(value) { onDismissAction = value?.let { { it(); Unit } } }

    override fun createBinding(): ViewBinding {
        return DialogCommunityGuidelinesBinding.inflate(LayoutInflater.from(context), null, false)
    }

    override fun initView() {
        (binding as DialogCommunityGuidelinesBinding?)?.apply {
            tvContent?.let {
                val welcome =
                    getString(R.string.App_Comment_guidenew, getString(R.string.App_Name))
                val including = getString(R.string.App_Comment_guidenew_Including)
                val violence = getString(R.string.App_Comment_Violencecrime)
                val abuse = getString(R.string.App_Comment_abusevulgarity)
                val hate = getString(R.string.App_Comment_hatespeech)
                val fraud = getString(R.string.App_Comment_fraudspan)
                val safe = getString(R.string.App_Comment_Safe)


                // appendLine adds a newline after each of the seven strings, so the text ends with
                // a trailing line break.
                val sbContent = StringBuilder().apply {
                    appendLine(welcome)
                    appendLine(including)
                    appendLine(violence)
                    appendLine(abuse)
                    appendLine(hate)
                    appendLine(fraud)
                    appendLine(safe)
                }


                val textContent = sbContent.toString()

                it.text = textContent

            }

        }
    }

    override fun initListener() {
        // Logged on every call of initListener.
        EventTracker.instance.logAnalyticsEvent("CommunityGuideline_Show")
        (binding as DialogCommunityGuidelinesBinding?)?.apply {
            root.click {
            }
            tvViewAll.click {
                dismiss()
            }
            tvAgree.click {
                // Agree only calls the callback and does not dismiss, so closing is left to the
                // callback's owner.
                onAgreeAction?.invoke()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base onDismiss on every close path, whether from tvViewAll or elsewhere.
        onDismissAction?.invoke()
    }
}
