package com.gallatra.android.novanews.ui.settings.discovery

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import app.ui.binding.FragmentHostBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity

/** The media to discover: the media categories beside their media, each followed with a tap. */
class DiscoveryMediaActivity : BaseActivity<FragmentHostBinding>() {

    override fun createBinding(contentContainer: ViewGroup?) = FragmentHostBinding.inflate(layoutInflater, R.layout.activity_discovery_media)

    override fun init() {
        if (supportFragmentManager.findFragmentById(R.id.fl_content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_content, DiscoveryFragment()).commit()
        }
    }

    override fun bindViews() {}

    object DiscoveryMediaLauncher {
        fun start(activity: Activity?) = DiscoveryMediaActivity.start(activity)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity?) {
            activity?.startActivity(Intent(activity, DiscoveryMediaActivity::class.java))
        }
    }
}
