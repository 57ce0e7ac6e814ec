package com.gallatra.android.novanews.ui.news.detail

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.model.reaction.OneShotEvent
import app.news.detail.NewsDetailViewModel
import app.ui.binding.LoadFailBinding
import app.ui.binding.NewsDetailBinding2
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News

/**
 * The news detail page: loads the news given by its extras from the backend and shows it in a
 * content fragment, native rows (title, paragraphs, images) or the news' web page. Until the app's
 * base activities are back, it is a plain AppCompatActivity.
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

    /** The content shown: native rows, or the news' web page. */
    var currentFragment: BaseNewsContentFragment<*>? = null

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
    private fun onNewsLoaded(event: OneShotEvent<News?>?) {
        dataLoaded = true
        binding.loadBar.visibility = View.GONE
        if (event == null || event.news == null) {
            val error = errorBinding ?: LoadFailBinding.bind(binding.errorStub.inflate()).also { errorBinding = it }
            error.errorLayout.visibility = View.VISIBLE
            return
        }
        val news = event.consume() ?: return
        currentNews = news
        currentId = news.id
        val fragment = if (news.isWebView == 1) NewsContentWebFragment() else NewsContentFragment()
        supportFragmentManager.beginTransaction().replace(R.id.web_container, fragment).commitNow()
        currentFragment = fragment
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
