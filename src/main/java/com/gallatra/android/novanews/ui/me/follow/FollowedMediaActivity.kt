/*
 * Hosts the Follow feed's FollowFragment in fl_content under a toolbar titled with the followed
 * media string.
 */
package com.gallatra.android.novanews.ui.me.follow

import android.view.ViewGroup
import app.ui.binding.FragmentHostBinding
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.home.find.FollowFragment

/** The followed media's news (the Follow feed), opened from the me tab (intent_param_arg: from). */
class FollowedMediaActivity : BaseActivity<FragmentHostBinding>() {

    /**
     * Inflated from activity_followed_media.
     */
    override fun createBinding(contentContainer: ViewGroup?) = FragmentHostBinding.inflate(layoutInflater, R.layout.activity_followed_media)

    override fun init() {
        mToolbarBinding.title.setText(R.string.App_Me_Followed_Media)
        // A restored fragment is already present after recreation, so one is added only on a first
        // start. Unlike commitNow, commit runs asynchronously.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_content, FollowFragment()).commit()
        }
    }

    override fun bindViews() {}
}
