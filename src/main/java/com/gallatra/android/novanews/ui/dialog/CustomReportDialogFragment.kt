/*
 * Collects free text from the reader and posts it as news feedback, built as a map of the news id,
 * the trimmed text and an origin. The caller sets from and newsId through show(fragmentManager,
 * from, newsId). The two suspend submitters share feedback() and differ only in the origin, with
 * submitAiReport always sending "ai". The confirm handler is given the binding so it can read the
 * text.
 */
package com.gallatra.android.novanews.ui.dialog

import actions.PushNotifyTask
import android.content.Context
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentManager
import api.UserServiceHolder
import app.action.ViewActionHandler
import app.ui.binding.CustomReportDialogBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/**
 * The reader's own words on why a news is unwanted, or (from "ai") on what is wrong with its AI
 * summary; they go to the backend as feedback on the news.
 */
class CustomReportDialogFragment : BaseBindingDialogFragment<CustomReportDialogBinding>() {

    /**
     * Empty until show sets it; submitReport sends it as the from field.
     */
    var from = ""
    var newsId = 0L

    override fun createBinding() = CustomReportDialogBinding.inflate(LayoutInflater.from(context))

    override fun initListener() {
        // Without a binding, neither button gets a listener.
        val binding = binding ?: return
        ViewUtils.setOnClick(binding.tvCancel, PushNotifyTask(this, 26))
        ViewUtils.setOnClick(binding.tvConfirm, ViewActionHandler(11, this, binding))
    }

    /**
     * Sets both fields before the base show, so the report carries them once the dialog is up.
     */
    fun show(fragmentManager: FragmentManager, from: String, newsId: Long) {
        this.from = from
        this.newsId = newsId
        show(fragmentManager)
    }

    /**
     * Does nothing without a binding; flag 0 hides the keyboard with no extra conditions.
     */
    fun hideKeyboard() {
        val edit = binding?.etContent ?: return
        (edit.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(edit.windowToken, 0)
    }

    suspend fun submitReport(binding: CustomReportDialogBinding) {
        UserServiceHolder.service.submitNewsFeedback(feedback(binding, from))
    }

    suspend fun submitAiReport(binding: CustomReportDialogBinding) {
        UserServiceHolder.service.submitNewsFeedback(feedback(binding, "ai"))
    }

    /**
     * newsId is sent as a string and the content is trimmed, so input of only spaces sends empty
     * content.
     */
    private fun feedback(binding: CustomReportDialogBinding, from: String) = hashMapOf(
        "news_id" to newsId.toString(), "content" to binding.etContent.text.toString().trim(), "from" to from,
    )
}
