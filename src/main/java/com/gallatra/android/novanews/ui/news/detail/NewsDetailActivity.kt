package com.gallatra.android.novanews.ui.news.detail

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.model.reaction.OneShotEvent
import app.news.detail.NewsDetailViewModel
import app.ui.binding.LoadFailBinding
import app.ui.binding.NewsDetailBinding2
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.model.ParagraphModel

/**
 * The news detail page: loads the news given by its extras from the backend and shows its title,
 * paragraphs and images. Until the app's base activities and the detail list's adapter are back,
 * it is a plain AppCompatActivity that lays the rows out itself.
 */
class NewsDetailActivity : AppCompatActivity() {

    lateinit var binding: NewsDetailBinding2
    val newsViewModel: NewsDetailViewModel by viewModels()

    var currentNews: News? = null
    var currentId = 0L
    var newsId = 0L
    var from = ""
    var source = ""
    var channel = ""
    var dataLoaded = false
    var errorBinding: LoadFailBinding? = null

    fun binding(): ViewBinding = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsDetailBinding2.inflate(layoutInflater, null)
        setContentView(binding.root)
        currentId = intent.getLongExtra(EXTRA_ID, 0L)
        newsId = intent.getLongExtra(EXTRA_NEWS_ID, 0L)
        from = intent.getStringExtra(EXTRA_FROM).orEmpty()
        source = intent.getStringExtra(EXTRA_SOURCE).orEmpty()
        channel = intent.getStringExtra(EXTRA_CHANNEL).orEmpty()
        newsViewModel.newsByIdLive.observe(this) { onNewsLoaded(it) }
        newsViewModel.getNewsDetail(newsId)
    }

    /** A missing news shows the load-failure view; a loaded one is rendered. */
    private fun onNewsLoaded(event: OneShotEvent<News>?) {
        dataLoaded = true
        binding.loadBar.visibility = View.GONE
        if (event == null) {
            val error = errorBinding ?: LoadFailBinding.bind(binding.errorStub.inflate()).also { errorBinding = it }
            error.errorLayout.visibility = View.VISIBLE
            return
        }
        val news = event.consume() ?: return
        currentNews = news
        currentId = news.id
        renderNews()
    }

    /** Lays out the detail rows: the title over the first paragraph, then images and paragraphs. */
    fun renderNews() {
        val layout = binding.paragraphLayout
        layout.removeAllViews()
        newsViewModel.newsLive.value.orEmpty().forEach { row ->
            when (row) {
                is ParagraphModel.FirstParagraph -> {
                    layout.addView(textView(row.news.title, 22f, true))
                    layout.addView(textView(row.paragraph, 17f, false))
                }
                is ParagraphModel.NewsParagraph -> layout.addView(textView(row.paragraph, 17f, false))
                is ParagraphModel.NewsLastParagraph -> if (row.paragraph.isNotEmpty()) {
                    layout.addView(textView(row.paragraph, 17f, false))
                }
                is ParagraphModel.NewsImageParagraph -> layout.addView(ImageView(this).also {
                    it.adjustViewBounds = true
                    Glide.with(this).load(row.imageUrl).into(it)
                })
                else -> Unit
            }
        }
    }

    private fun textView(text: String, sizeSp: Float, bold: Boolean) = TextView(this).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        if (bold) typeface = Typeface.DEFAULT_BOLD
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, 0, (resources.displayMetrics.density * 12).toInt())
    }

    companion object {
        const val EXTRA_ID = "id"
        const val EXTRA_NEWS_ID = "news_id"
        const val EXTRA_OBJ_TYPE = "obj_type"
        const val EXTRA_FROM = "from"
        const val EXTRA_SOURCE = "source"
        const val EXTRA_CHANNEL = "channel"
        const val EXTRA_POSITION = "position"
    }
}
