/*
 * Hosts RelateNewsFragment inside the news-list layout. The layout's swipe-refresh list is
 * removed, and a full-size container with id fl_content takes its place. The fragment reads the
 * news id from this activity's intent, which start fills.
 */
package com.gallatra.android.novanews.ui.relate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ActivityNewsListBinding
import com.gallatra.android.novanews.R
import android.widget.FrameLayout

/**
 * The news related to one news, under the page's title: RelateNewsFragment shows them.
 */
class RelateNewsActivity : AppCompatActivity() {

    lateinit var binding: ActivityNewsListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewsListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(R.string.App_Related_news)
        binding.ivBack.setOnClickListener { finish() }
        // The list's place holds the fragment instead.
        binding.root.removeView(binding.swipeRefresh)
        val container = FrameLayout(this).apply { id = R.id.fl_content }
        // -1 is MATCH_PARENT, for both width and height.
        binding.root.addView(container, -1, -1)
        // Added only on first creation. After recreation the fragment manager restores it, and
        // adding again would stack a second fragment.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(container.id, RelateNewsFragment()).commit()
    }

    companion object {
        const val EXTRA_NEWS_ID = "news_id"

        /**
         * The id goes in as a Long extra under EXTRA_NEWS_ID.
         */
        fun start(context: Context, newsId: Long) {
            context.startActivity(Intent(context, RelateNewsActivity::class.java).putExtra(EXTRA_NEWS_ID, newsId))
        }
    }
}
