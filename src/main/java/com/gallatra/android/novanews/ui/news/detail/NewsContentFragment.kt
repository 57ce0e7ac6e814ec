package com.gallatra.android.novanews.ui.news.detail

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.binding.NewsContentBinding
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.ParagraphModel

/**
 * A news article laid out natively: the title over the first paragraph, then images and paragraphs.
 * Until the detail list's adapter (NewsDetailAdapter) is back, it lays the rows out itself.
 */
class NewsContentFragment : BaseNewsContentFragment<NewsContentBinding>() {

    override fun createViewBinding() = NewsContentBinding.inflate(layoutInflater)

    override fun showContent(rows: List<ParagraphModel>) {
        val layout = binding?.paragraphLayout ?: return
        layout.removeAllViews()
        rows.forEach { row ->
            when (row) {
                is ParagraphModel.FirstParagraph -> {
                    layout.addView(textView(row.news.title, 22f, true))
                    layout.addView(textView(row.paragraph, 17f, false))
                }
                is ParagraphModel.NewsParagraph -> layout.addView(textView(row.paragraph, 17f, false))
                is ParagraphModel.NewsLastParagraph -> if (row.paragraph.isNotEmpty()) {
                    layout.addView(textView(row.paragraph, 17f, false))
                }
                is ParagraphModel.NewsImageParagraph -> layout.addView(ImageView(requireContext()).also {
                    it.adjustViewBounds = true
                    Glide.with(this).load(row.imageUrl).into(it)
                })
                else -> Unit
            }
        }
    }

    private fun textView(text: String, sizeSp: Float, bold: Boolean) = TextView(requireContext()).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        if (bold) typeface = Typeface.DEFAULT_BOLD
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, 0, (resources.displayMetrics.density * 12).toInt())
    }
}
