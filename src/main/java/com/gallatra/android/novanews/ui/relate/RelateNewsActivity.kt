package com.gallatra.android.novanews.ui.relate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.network.fetchFlow
import app.network.fetchOnce
import app.news.detail.NewsNavigator
import app.ui.binding.ActivityNewsListBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.news.NewsRowAdapter
import kotlinx.coroutines.launch

/**
 * The news related to one news (api/news/v3/relatedNews); a row opens its detail. Until the feed
 * adapters are back, it lays out one line a row.
 */
class RelateNewsActivity : AppCompatActivity() {

    lateinit var binding: ActivityNewsListBinding
    val adapter = NewsRowAdapter<News>({ it.title }) { NewsNavigator.openNewsDetail(this, it, "RelatedNews") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.App_Related_news)
        binding.ivBack.setOnClickListener { finish() }
        binding.rvList.adapter = adapter
        binding.swipeRefresh.setOnRefreshListener { loadNews() }
        loadNews()
    }

    fun loadNews() {
        val map = hashMapOf<String, Any>("news_id" to intent.getLongExtra(EXTRA_NEWS_ID, 0L))
        lifecycleScope.launch {
            fetchOnce(fetchFlow(UserServiceHolder) { it.getRelatedNews(map) }, onError = { binding.swipeRefresh.isRefreshing = false }) {
                binding.swipeRefresh.isRefreshing = false
                adapter.submitList(it.list)
            }
        }
    }

    companion object {
        const val EXTRA_NEWS_ID = "news_id"

        fun start(context: Context, newsId: Long) {
            context.startActivity(Intent(context, RelateNewsActivity::class.java).putExtra(EXTRA_NEWS_ID, newsId))
        }
    }
}
