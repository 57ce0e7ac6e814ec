package com.gallatra.android.novanews.ui.post

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.location.CityLocator
import app.post.PostViewModel
import app.post.StartPostCoroutine
import app.ui.binding.PostBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.News
import json.GsonProvider
import kotlinx.coroutines.launch

/**
 * Writing a post: its text, in the reader's city, quoting the news it was opened from
 * (openApplyLink). Publishing sends it through StartPostCoroutine; the page closes once it is posted.
 */
class PostActivity : AppCompatActivity() {
    val viewModel by viewModels<PostViewModel>()
    lateinit var binding: PostBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.news = intent.getStringExtra(EX_KEY_QUOTE)?.let { GsonProvider.getGson().fromJson(it, News::class.java) }
        binding.tvQuote.text = viewModel.news?.title.orEmpty()
        binding.tvPublish.setOnClickListener { publish() }
        viewModel.ugcDetailResult.observe(this) { (posted, _) ->
            binding.tvPublish.isEnabled = true
            if (posted) finish() else ViewUtils.showToast(R.string.App_Upload5)
        }
    }

    fun publish() {
        val content = binding.etContent.text.toString().trim()
        if (content.isEmpty()) return
        binding.tvPublish.isEnabled = false
        lifecycleScope.launch {
            StartPostCoroutine(viewModel, emptyList(), this@PostActivity, false, content, CityLocator.getCurrentCity(), emptyList())(this)
        }
    }

    companion object {
        const val EX_KEY_QUOTE = "EX_KEY_QUOTE"

        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, PostActivity::class.java))

        /** The same, as the election discussion (SwitchFunction0 16) and the news menu call it. */
        @JvmStatic
        fun start(context: Context, type: Int) = open(context, type)

        @JvmStatic
        fun start(context: Context, news: News) = openApplyLink(context, news)

        /** Opens the post page from the entry [type] (2: the posts list). */
        @JvmStatic
        fun open(context: Context, type: Int) = context.startActivity(Intent(context, PostActivity::class.java).putExtra("EX_KEY_TYPE", type))

        /** A post that quotes [news]. */
        @JvmStatic
        fun openApplyLink(context: Context, news: News) =
            context.startActivity(Intent(context, PostActivity::class.java).putExtra(EX_KEY_QUOTE, GsonProvider.getGson().toJson(news)))
    }
}
