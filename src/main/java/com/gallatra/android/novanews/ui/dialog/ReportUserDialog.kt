/*
 * Shows a small dialog whose actions the caller supplies through two callbacks. Tapping the root
 * calls onDismissClick and then closes. Tapping the report header calls onReportClick and leaves
 * the dialog open. Tapping the name row closes it without calling either callback.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import databinding.DialogReportUserBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

class ReportUserDialog : BaseBindingDialogFragment<DialogReportUserBinding>() {

    /**
     * Both callbacks are optional; if one is unset, its tap does nothing beyond any dismissal.
     */
    var onReportClick: (() -> Unit)? = null

    var onDismissClick: (() -> Unit)? = null

    override fun inflateBinding(): DialogReportUserBinding {
        return DialogReportUserBinding.inflate(LayoutInflater.from(context))
    }

    override fun initViews() {

    }

    override fun initListeners() {
        binding?.run {
            ViewUtils.setSafeClick(root) {
                onDismissClick?.invoke()
                dismissAllowingStateLoss()
            }
            ViewUtils.setSafeClick(tvReportHeader) {
                onReportClick?.invoke()
            }
            ViewUtils.setSafeClick(tvReportName) {
                dismissAllowingStateLoss()
            }
        }
    }
}
