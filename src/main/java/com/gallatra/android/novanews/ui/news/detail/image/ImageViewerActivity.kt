package com.gallatra.android.novanews.ui.news.detail.image

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.model.reaction.ClickAction
import app.ui.callbacks.CallbackDispatcher
import app.util2.ViewUtils
import app.ui.binding.ActivityImageViewerBinding
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.model.ImageModel
import com.gallatra.android.novanews.model.News

/**
 * A news' images, one a page, opened at the image tapped; the page number shows which one. Until the
 * image pages' holder is back, a page is a plain image.
 */
class ImageViewerActivity : AppCompatActivity() {

    /** Told when a page's image fails to load (the view and the image's address). */
    fun interface LoadImageCallback {
        operator fun invoke(view: View, url: String)
    }

    /** Told of a tap on a page (the view, the page's index, what was tapped). */
    fun interface ImageClickCallback {
        operator fun invoke(view: View, index: Int, action: ClickAction)

        /** A click named by a word (the close button) rather than a page: no page is meant. */
        operator fun invoke(view: View, tag: String, action: ClickAction) = invoke(view, -1, action)
    }

    lateinit var binding: ActivityImageViewerBinding
    var images: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        images = intent.getStringArrayListExtra(EXTRA_IMAGES).orEmpty()
        binding.viewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = images.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setOnClickListener { finish() }
            }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                Glide.with(this@ImageViewerActivity).load(images[position]).into(holder.itemView as ImageView)
            }
        }
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.tvPageIndex.text = "${position + 1}/${images.size}"
            }
        })
        binding.viewPager.setCurrentItem(intent.getIntExtra(EXTRA_INDEX, 0), false)
        ViewUtils.setClickListener(binding.icLoad, CallbackDispatcher(this, 18))
    }

    companion object {
        const val EXTRA_INDEX = "index"
        const val EXTRA_IMAGES = "images"
        const val EXTRA_FROM_DETAIL = "from_detail"

        /** Opens the images of news (its article's images, else its cover) at index. */
        fun start(context: Context, index: Int, news: News, fromDetail: Boolean) {
            val images = news.imageContents?.takeIf { it.isNotEmpty() } ?: arrayListOf(news.imgUrl)
            context.startActivity(
                Intent(context, ImageViewerActivity::class.java)
                    .putExtra(EXTRA_INDEX, index).putStringArrayListExtra(EXTRA_IMAGES, ArrayList(images))
                    .putExtra(EXTRA_FROM_DETAIL, fromDetail)
            )
        }
    }

    /** The page shown, whose image the download button saves (CallbackDispatcher 18). */
    val currentIndex: Int get() = binding.viewPager.currentItem

    /** The pages' images as the download reads them (CallbackDispatcher 18). */
    val imageAdapter: ImagePages? get() = ImagePages(images.map { ImageModel.ImageBean(it) })

    class ImagePages(val images: List<ImageModel>)
}
