package com.gallatra.android.novanews.ui.home.en

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.ui.PlaceholderDrawable
import app.ui.binding.ActivityPersonDetailBinding
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.PersonInfoDetail
import com.gallatra.android.novanews.ui.news.detail.NewsLinkActivity
import kotlinx.coroutines.launch
import request.collectAll

/**
 * A missing or wanted person of the US safety lists: the photo, the name, what is known and when
 * it was published, and its source's page. The person's id comes in key_intent_person_id;
 * key_intent_is_miss_person_detail tells a missing person (true) from a wanted one.
 */
class PersonDetailActivity : AppCompatActivity() {

    lateinit var binding: ActivityPersonDetailBinding

    /** The person as the backend gave it, once loaded. */
    var personDetail: PersonInfoDetail? = null

    /** The photos shown one page each. */
    val pageList = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPersonDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvSource.setOnClickListener { personDetail?.let { openSource(it.linkUrl) } }
        refresh()
    }

    /** Loads the person again. */
    fun refresh() {
        val request = hashMapOf<String, Any>("id" to intent.getStringExtra(KEY_PERSON_ID).orEmpty())
        val missing = intent.getBooleanExtra(KEY_IS_MISSING, true)
        lifecycleScope.launch {
            val info = collectAll(UserServiceHolder) { if (missing) it.getUsMissingPersonDetail(request) else it.getUsWantedDetail(request) }
                .data?.takeIf { it.isSuccess() }?.data?.info ?: return@launch
            show(info)
        }
    }

    fun show(info: PersonInfoDetail) {
        personDetail = info
        pageList.clear()
        pageList.add(info.photo)
        binding.tvPageIndex.text = "1/${pageList.size}"
        binding.tvName.text = info.userName
        binding.tvDesc.text = info.subjects.joinToString("\n")
        binding.tvTime.text = getString(R.string.App_USJP_Warning1) + " " + info.showPublishTime()
        binding.tvSource.visibility = if (info.linkUrl.isEmpty()) View.GONE else View.VISIBLE
        Glide.with(binding.ivCover).load(info.photo).placeholder(PlaceholderDrawable(this)).into(binding.ivCover)
    }

    companion object {
        const val KEY_PERSON_ID = "key_intent_person_id"
        const val KEY_IS_MISSING = "key_intent_is_miss_person_detail"

        /** The source's page of a person, in the app's browser. */
        fun AppCompatActivity.openSource(linkUrl: String) {
            startActivity(Intent(this, NewsLinkActivity::class.java).putExtra("INTENT_KEY_BROWSER_MODE", 7)
                .putExtra("INTENT_KEY_BROWSER_URL", linkUrl).putExtra("INTENT_KEY_SHOW_BEFORE_AD", false))
        }
    }
}
