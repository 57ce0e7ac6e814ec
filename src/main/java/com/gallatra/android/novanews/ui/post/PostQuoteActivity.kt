package com.gallatra.android.novanews.ui.post

import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.dispatch2.CallbackAdapter
import app.ui.action.MultiActionClickHandler
import app.ui.action.UiActionDispatcher
import app.ui.action.ViewClickListener
import app.ui.binding.PostQuoteBinding
import app.util2.ViewUtils
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.me.read.ReadNewsFragment
import com.gallatra.android.novanews.ui.me.read.ReadVideoFragment
import com.google.android.material.tabs.TabLayoutMediator
import reading.ReadMode
import viewmodel.ReadViewModel

/**
 * Picks the news a post quotes: one of the reader's read news or videos, or a share link pasted
 * (a link shared from this app names its news by its code). Next answers extra_obj_type and
 * extra_link_id.
 */
class PostQuoteActivity : BaseActivity<PostQuoteBinding>() {

    val viewModel: ReadViewModel by viewModels()
    var selectedNews: News? = null

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?): PostQuoteBinding = PostQuoteBinding.inflate(layoutInflater)

    override fun init() {
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                (if (position == 0) ReadNewsFragment() else ReadVideoFragment()).apply {
                    arguments = Bundle().apply { putString("arg_mode", ReadMode.SINGLE_MODE.name) }
                }
        }
        TabLayoutMediator(binding.tabLayout, binding.pager, CallbackAdapter(this, 10)).attach()
        binding.tvNext.isEnabled = false
        viewModel.load()
    }

    override fun bindViews() {
        ViewUtils.setClickListener(binding.actionClose, { ViewClickListener(this, 18).invoke(it) })
        ViewUtils.setClickListener(binding.tvNext, MultiActionClickHandler(this, 12))
        ViewUtils.setClickListener(binding.ivClear, UiActionDispatcher(this, 11))
        binding.etContent.doAfterTextChanged { text ->
            val code = runCatching { Uri.parse(text.toString().trim()).getQueryParameter("code") }.getOrNull()
            val link = code?.let { pendingLinks[it] }
            if (link != null) applyLink(News().apply { newsId = link.objId; objType = link.objType }, true)
            else if (text.isNullOrEmpty() && selectedNews != null) applyLink(null, true)
        }
    }

    /** The news to quote ([fromInput]: from the pasted link, else from the lists, which empties the link). */
    fun applyLink(news: News?, fromInput: Boolean) {
        if (!fromInput && binding.etContent.text.isNotEmpty()) binding.etContent.setText("")
        selectedNews = news
        binding.tvNext.isEnabled = news != null
    }

    /** A news shared from this app: its link's code names it. */
    data class PendingLink(val objId: Long, val objType: Int)

    companion object {
        /** The links copied on the share page, by their code. */
        @JvmField
        val pendingLinks = HashMap<String, PendingLink>()
    }
}
