package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import analytics.AppStoreUtils
import app.ui.binding.DialogGoogleReviewBinding
import app.util2.PreferenceStore
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/**
 * Asks a reader who put the rating prompt off a week ago for a review on the store page. It is
 * offered once (grade_review_has_show_google); reviewing ends the rating prompts.
 */
class GoogleReviewDialogFragment : BaseBindingDialogFragment<DialogGoogleReviewBinding>() {

    override fun createBinding() = DialogGoogleReviewBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        PreferenceStore.putBoolean("grade_review_has_show_google", true)
    }

    override fun initListener() {
        val binding = binding ?: return
        ViewUtils.setThrottledClick(binding.tvOk) {
            activity?.let { AppStoreUtils.openAppStore(it, it.packageName) }
            PreferenceStore.putBoolean("grade_done", true)
            dismissAllowingStateLoss()
        }
        ViewUtils.setThrottledClick(binding.actionClose) { dismissAllowingStateLoss() }
    }
}
