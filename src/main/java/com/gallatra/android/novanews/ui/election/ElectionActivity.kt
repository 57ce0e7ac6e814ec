package com.gallatra.android.novanews.ui.election

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.R

/**
 * The election pages with their own top (ElectionHomeFragment: the candidates, the schedule and the
 * forum under their tabs, "tab" picking the one shown first). "from" names the page it was opened from.
 */
class ElectionActivity : DialogQueueActivity<ViewBinding>() {
    var from = ""

    override fun hasToolbar() = false

    override fun createBinding(contentContainer: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_election, contentContainer, false)
        return ViewBinding { view }
    }

    override fun init() {
        from = intent.getStringExtra("from").orEmpty()
        if (supportFragmentManager.findFragmentById(R.id.fl_content) == null) {
            val page = ElectionHomeFragment().apply { arguments = bundleOf("tab" to intent.getIntExtra("tab", 0)) }
            supportFragmentManager.beginTransaction().add(R.id.fl_content, page).commit()
        }
    }

    override fun bindViews() {}

    /** Ways into the election page and where they come from. */
    object ElectionNavigator {
        enum class ElectionSource { Home, Fcm }

        /** The banners that lead to the election page. */
        enum class ElectionMode { Local_Banner, Foryou_Banner }

        fun openList(activity: Activity, source: ElectionSource) = start(activity, source.name, 0)
    }

    companion object {
        fun start(activity: Activity, from: String?, tab: Int = 0) {
            activity.startActivity(Intent(activity, ElectionActivity::class.java).putExtra("from", from).putExtra("tab", tab))
        }
    }
}
