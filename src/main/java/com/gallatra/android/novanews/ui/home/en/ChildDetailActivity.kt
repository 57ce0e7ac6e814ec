/*
 * Fetches the detail of one missing child, using the person id from the intent, in a
 * lifecycle-bound coroutine. The views are filled only when the answer arrives and is marked a
 * success. The source link opens through PersonDetailActivity.openSource once the detail is held.
 */
package com.gallatra.android.novanews.ui.home.en

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.ui.PlaceholderDrawable
import app.ui.binding.ActivityChildDetailBinding
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.ChildInfoDetail
import com.gallatra.android.novanews.ui.home.en.PersonDetailActivity.Companion.openSource
import kotlinx.coroutines.launch
import request.collectAll

/** A missing child of the US safety lists (by key_intent_person_id): photo, name, age, where last seen, when, and its source. */
class ChildDetailActivity : AppCompatActivity() {

    lateinit var binding: ActivityChildDetailBinding
    var childDetail: ChildInfoDetail? = null
    val pageList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChildDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // childDetail is null until show runs, so a tap before then does nothing.
        binding.tvSource.setOnClickListener { childDetail?.let { openSource(it.linkUrl) } }
        // A missing extra is sent as an empty string.
        val request = hashMapOf<String, Any>("id" to intent.getStringExtra(PersonDetailActivity.KEY_PERSON_ID).orEmpty())
        lifecycleScope.launch {
            // A null response or one that is not a success returns without showing anything, and
            // the views stay as laid out.
            val info = collectAll(UserServiceHolder) { it.getUsMissingChildDetail(request) }.data?.takeIf { it.isSuccess() }?.data?.info
                ?: return@launch
            show(info)
        }
    }

    fun show(info: ChildInfoDetail) {
        childDetail = info
        pageList.clear()
        pageList.add(info.photo)
        // pageList only ever holds the one photo, so with defaultPosition 0 this reads "1/1".
        binding.tvPageIndex.text = "${defaultPosition + 1}/${pageList.size}"
        binding.tvName.text = info.userName
        // Two lines: the age label with the age, then the place last seen.
        binding.tvDesc.text = listOf(getString(R.string.App_US_Warning9) + " " + info.age, info.lostLocation()).joinToString("\n")
        binding.tvTime.text = getString(R.string.App_USJP_Warning1) + " " + info.showPublishTime()
        // The source line is hidden when there is no link to open.
        binding.tvSource.visibility = if (info.linkUrl.isEmpty()) View.GONE else View.VISIBLE
        Glide.with(binding.ivCover).load(info.photo).placeholder(PlaceholderDrawable(this)).into(binding.ivCover)
    }

    companion object {
        /** The photo shown first. */
        @JvmField
        var defaultPosition = 0
    }
}
