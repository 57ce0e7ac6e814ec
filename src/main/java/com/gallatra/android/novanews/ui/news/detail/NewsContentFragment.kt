package com.gallatra.android.novanews.ui.news.detail

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.news.detail.NewsDetailViewModel
import app.ui.binding.NewsContentBinding
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.ParagraphModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A news article laid out natively: the title over the first paragraph, then images and paragraphs,
 * a row each. Until the detail list's adapter (NewsDetailAdapter) is back, ParagraphRowAdapter lays
 * the rows out.
 */
class NewsContentFragment : BaseNewsContentFragment<NewsContentBinding>() {

    override fun createViewBinding() = NewsContentBinding.inflate(layoutInflater)

    override fun initView() {
        adapter = ParagraphRowAdapter().apply { reloadFontGear() }
        binding?.rvList?.layoutManager = LinearLayoutManager(requireContext())
        binding?.rvList?.adapter = adapter
        recyclerView = binding?.rvList
        super.initView()
    }

    override fun showContent(rows: List<ParagraphModel>) {
        adapter?.submitList(rows)
    }

    /** The rows laid out again from the stored news (after a font size change). */
    suspend fun reloadContent() {
        val news = news ?: return
        val rows = NewsDetailViewModel.paragraphsOf(newsViewModel.repository.getNewsByNewsId(news.newsId) ?: news)
        withContext(Dispatchers.Main) { adapter?.submitList(rows) }
    }

    /** The furthest share of the article's text read, in percent (LambdaDispatcher 21 raises it). */
    var maxReadProgress = 0

    /** The rows laid out again from the page's news (LambdaDispatcher 21, a newer answer of the news). */
    fun refreshContent() {
        val shown = detailNews ?: news ?: return
        adapter?.submitList(NewsDetailViewModel.paragraphsOf(shown))
    }

    /** One row a paragraph model: its texts over each other, or its image. */
    class ParagraphRowAdapter : ListAdapter<ParagraphModel, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<ParagraphModel>() {
        override fun areItemsTheSame(oldItem: ParagraphModel, newItem: ParagraphModel) = oldItem === newItem
        override fun areContentsTheSame(oldItem: ParagraphModel, newItem: ParagraphModel) = oldItem == newItem
    }) {
        /** The reader's font gear (news_content_font_gear, 2 by default): each step is 2 sp on the texts. */
        var fontGear = 2

        /** Reads the font gear again after the font dialog changed it. */
        fun reloadFontGear() {
            fontGear = try {
                MMKV.defaultMMKV().decodeInt("news_content_font_gear", 2)
            } catch (e: Exception) {
                2
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val layout = holder.itemView as LinearLayout
            layout.removeAllViews()
            when (val row = getItem(position)) {
                is ParagraphModel.FirstParagraph -> {
                    layout.addView(textView(layout, row.news.title, 22f, true))
                    layout.addView(textView(layout, row.paragraph, 17f, false))
                }
                is ParagraphModel.NewsParagraph -> layout.addView(textView(layout, row.paragraph, 17f, false))
                is ParagraphModel.NewsLastParagraph -> if (row.paragraph.isNotEmpty()) {
                    layout.addView(textView(layout, row.paragraph, 17f, false))
                }
                is ParagraphModel.NewsImageParagraph -> layout.addView(ImageView(layout.context).also {
                    it.adjustViewBounds = true
                    Glide.with(layout).load(row.imageUrl).into(it)
                })
                else -> Unit
            }
        }

        private fun textView(parent: ViewGroup, text: String, sizeSp: Float, bold: Boolean) = TextView(parent.context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp + (fontGear - 2) * 2)
            if (bold) typeface = Typeface.DEFAULT_BOLD
            setPadding(0, 0, 0, (resources.displayMetrics.density * 12).toInt())
        }
    }
}

/** The detail list's font gear read again, on whichever adapter the page holds (the font dialog's result). */
fun RecyclerView.Adapter<*>.reloadFontGear() {
    (this as? NewsContentFragment.ParagraphRowAdapter)?.reloadFontGear()
}
