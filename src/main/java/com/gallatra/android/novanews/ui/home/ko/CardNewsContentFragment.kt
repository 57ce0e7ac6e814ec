package com.gallatra.android.novanews.ui.home.ko

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardNewsContentBinding
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.News
import com.gallatra.android.novanews.ui.BaseBindingFragment
import json.GsonProvider

/**
 * One card news: its title over its cards (the news' cover list), one a page. The news comes from
 * the arguments (newInstance), or from the host, which then calls refreshContent. Until the card
 * image adapter is back, a card is a plain image.
 */
class CardNewsContentFragment : BaseBindingFragment<CardNewsContentBinding>() {

    var news: News? = null
    var cards: List<String> = emptyList()

    override fun createViewBinding() = CardNewsContentBinding.inflate(layoutInflater)

    override fun initView() {
        news = news ?: arguments?.getString(ARG_NEWS)?.let { GsonProvider.getGson().fromJson(it, News::class.java) }
        binding?.viewPager?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = cards.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                Glide.with(this@CardNewsContentFragment).load(cards[position]).into(holder.itemView as ImageView)
            }
        }
        refreshContent()
    }

    /** Shows the title and cards of news, from the first card. */
    /** The news a card page was handed later (ClickDispatcher 3) shows. */
    fun showNews() = refreshContent()

    fun refreshContent() {
        val binding = binding ?: return
        val news = news ?: return
        binding.tvTitle.text = news.title
        cards = news.coverList.ifEmpty { news.coverListFromJson.orEmpty() }
        binding.viewPager.adapter?.notifyDataSetChanged()
        binding.viewPager.setCurrentItem(0, false)
    }

    companion object {
        const val ARG_NEWS = "news"

        fun newInstance(news: News) = CardNewsContentFragment().apply {
            arguments = Bundle().apply { putString(ARG_NEWS, GsonProvider.getGson().toJson(news)) }
        }
    }
}
