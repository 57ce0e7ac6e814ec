package com.gallatra.android.novanews.adapter.holder.detail

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.NewsParagraphBinding
import app.util2.ViewUtils

/** A plain text paragraph of the news detail, sized by the reader's font step (base 17). */
class NewsParagraphViewHolder(val context: FragmentActivity, val binding: NewsParagraphBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindContent(fontGear: Int, paragraph: String) {
        binding.newsContent.text = paragraph
        ViewUtils.setFontSize(binding.newsContent, fontGear, 17)
    }
}
