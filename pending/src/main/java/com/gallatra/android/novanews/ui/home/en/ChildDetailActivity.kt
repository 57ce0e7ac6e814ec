package com.gallatra.android.novanews.ui.home.en

import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import api.UserServiceHolder
import app.raldevik.ChildDetailPageListener
import app.ui.PlaceholderDrawable
import app.ui.action.FeatureClickHandler
import app.ui.binding.ActivityChildDetailBinding
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.ChildInfoDetail
import com.gallatra.android.novanews.ui.base.BaseActivity
import kotlinx.coroutines.launch
import request.collectAll

/**
 * A missing child of the US safety lists: the photos with their page index, the name, where and
 * when the child went missing, and the link to the full notice (FeatureClickHandler 11). The
 * child's id comes in key_intent_person_id.
 */
class ChildDetailActivity : BaseActivity<ActivityChildDetailBinding>() {
    var childDetail: ChildInfoDetail? = null
    val pageList = ArrayList<String>()

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?) = ActivityChildDetailBinding.inflate(layoutInflater)

    override fun init() {
        ViewUtils.setClickListener(binding.ivBack) { finish() }
        ViewUtils.setClickListener(binding.tvLink) { FeatureClickHandler(this, 11).invoke(it) }
        binding.viewPager.adapter = PhotoAdapter()
        binding.viewPager.registerOnPageChangeCallback(ChildDetailPageListener(this))
    }

    override fun bindViews() {
        val request = hashMapOf<String, Any>("id" to intent.getStringExtra(PersonDetailActivity.KEY_PERSON_ID).orEmpty())
        lifecycleScope.launch {
            val info = collectAll(UserServiceHolder) { it.getUsMissingChildDetail(request) }
                .data?.takeIf { it.isSuccess() }?.data?.info ?: return@launch
            show(info)
        }
    }

    fun show(info: ChildInfoDetail) {
        childDetail = info
        binding.tvName.text = info.userName
        binding.tvDesc.text = listOf(info.age, info.lostLocation()).filter { it.isNotEmpty() }.joinToString("\n")
        binding.tvTime.text = getString(R.string.App_USJP_Warning1) + " " + info.showPublishTime()
        pageList.clear()
        pageList.add(info.photo)
        binding.viewPager.adapter?.notifyDataSetChanged()
        binding.viewPager.setCurrentItem(defaultPosition, false)
        binding.tvPageIndex.text = "${defaultPosition + 1}/${pageList.size}"
    }

    inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = pageList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(-1, -1)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            Glide.with(image).load(pageList[position]).placeholder(PlaceholderDrawable(image.context)).into(image)
        }
    }

    companion object {
        /** The photo shown first. */
        @JvmField
        var defaultPosition = 0
    }
}
