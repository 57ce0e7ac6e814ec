/*
 * Hosts the notice page and, when it is opened from a push, logs which kind of push it was and
 * sends the NoticeFragment already in the content container to the pushed item. The intent extras
 * ext_open_type and ext_news_id choose the branch and the item. Navigation is posted to the
 * fragment's root view, so it runs on a later turn of the main loop and not inside init. The back
 * button runs openMainIfNeeded before the activity finishes.
 */
package com.gallatra.android.novanews.ui.me.notice

import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.ui.home.NoticeFragment
import databinding.ActivityNoticeBinding
import app.resources.ResourceIds
import app.util2.EventTracker

class NoticeActivity : DialogQueueActivity<ViewBinding>() {

    override fun hasToolbar() = false

    override fun createBinding(parent: ViewGroup?): ViewBinding {
        return ActivityNoticeBinding.inflate(layoutInflater)
    }

    override fun init() {
        // A missing intent or extra gives 0, which open types 1 and 4 treat as having no item to
        // open.
        val newsId = intent?.getLongExtra("ext_news_id", 0L) ?: 0L
        // The callback is registered with this activity as lifecycle owner, so it is removed on
        // destroy. It takes the place of the plain finish, so openMainIfNeeded runs first.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openMainIfNeeded()
                finish()
            }
        })
        val openType = intent?.getIntExtra("ext_open_type", 0) ?: 0
        val root = binding as ActivityNoticeBinding
        // Nothing is logged or opened unless the container already holds a NoticeFragment.
        val currentFragment = supportFragmentManager.findFragmentById(ResourceIds.fragment_content)
        if (currentFragment is NoticeFragment) {
            // Open type 1 is a news push, 4 a video push, and 2 and 3 topic pushes. Any other
            // value, including the default 0, is logged as opened from Me.
            if (openType == 1) {
                EventTracker.instance.logEventWithTwoParams("Notification_Show", "From", "New_Push")
                if (newsId != 0L) {
                    // If the fragment's binding is null, the ?. chain skips the post and the item
                    // is not opened.
                    currentFragment.binding?.container?.post(Runnable {
                        currentFragment.gotoNewsById(newsId)
                    })
                }
            } else if (openType == 4) {
                EventTracker.instance.logEventWithTwoParams("Notification_Show", "From", "Video_Push")
                if (newsId != 0L) {
                    currentFragment.binding?.container?.post(Runnable {
                        currentFragment.gotoVideoById(newsId)
                    })
                }
            } else if (openType == 2) {
                EventTracker.instance.logEventWithTwoParams("Notification_Show", "From", "Post_Push")
                currentFragment.binding?.container?.post(Runnable {
                    // The open type itself is passed to gotoTopic, so types 2 and 3 reach the same
                    // method with different values.
                    currentFragment.gotoTopic(2)
                })
            } else if (openType == 3) {
                EventTracker.instance.logEventWithTwoParams("Notification_Show", "From", "Reply_Push")
                currentFragment.binding?.container?.post(Runnable {
                    currentFragment.gotoTopic(3)
                })
            } else {
                EventTracker.instance.logEventWithTwoParams("Notification_Show", "From", "Me")
            }
        }
    }

    override fun bindViews() {
    }
}

/** The notice page's view, on whose queue NoticeActivity posts the opening of a pushed item. */
private val ViewBinding.container: android.view.View get() = root
