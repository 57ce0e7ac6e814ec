package com.gallatra.android.novanews.ui.home.en

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.UserServiceHolder
import app.ui.PlaceholderDrawable
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.network.rsp.PersonInfoDetail
import kotlinx.coroutines.launch
import request.collectAll

/**
 * A missing or wanted person of the US safety lists: the photo, the name, what is known and when
 * it was published. The person's id comes in key_intent_person_id; key_intent_is_miss_person_detail
 * tells a missing person (true) from a wanted one.
 */
class PersonDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_detail)
        val request = hashMapOf<String, Any>("id" to intent.getStringExtra(KEY_PERSON_ID).orEmpty())
        val missing = intent.getBooleanExtra(KEY_IS_MISSING, true)
        lifecycleScope.launch {
            val info = collectAll(UserServiceHolder) { if (missing) it.getUsMissingPersonDetail(request) else it.getUsWantedDetail(request) }
                .data?.takeIf { it.isSuccess() }?.data?.info ?: return@launch
            show(info)
        }
    }

    fun show(info: PersonInfoDetail) {
        requireViewById<TextView>(R.id.tv_name).text = info.userName
        requireViewById<TextView>(R.id.tv_desc).text = info.subjects.joinToString("\n")
        requireViewById<TextView>(R.id.tv_time).text = getString(R.string.App_USJP_Warning1) + " " + info.showPublishTime()
        val cover = requireViewById<ImageView>(R.id.iv_cover)
        Glide.with(cover).load(info.photo).placeholder(PlaceholderDrawable(this)).into(cover)
    }

    companion object {
        const val KEY_PERSON_ID = "key_intent_person_id"
        const val KEY_IS_MISSING = "key_intent_is_miss_person_detail"
    }
}
