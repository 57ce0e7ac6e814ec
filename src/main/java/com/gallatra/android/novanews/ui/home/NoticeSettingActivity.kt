/*
 * Shows five notice switches and sets each from the current user's flag in init, where a value of
 * 1 means on. bindViews then gives each switch its own change listener, built with this activity.
 * In onPause, if hasPendingChanges is set, updateNoticeConf is launched in the view model's scope
 * on the IO dispatcher with the shared exception handler, and the flag is cleared.
 */
package com.gallatra.android.novanews.ui.home

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.util2.NewsCoroutineScopes
import api.UserCenter
import app.model.reaction.DialogQueueActivity
import databinding.ActivityNoticeSettingBinding
import app.home.LikeContentNoticeSwitchListener
import app.home.LikeNoticeSwitchListener
import home.NoticeViewModel
import app.home.ReferNoticeSwitchListener
import app.home.ReplyNoticeSwitchListener
import app.home.SettingSwitchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.gallatra.android.novanews.R.string as StringRes

class NoticeSettingActivity : DialogQueueActivity<ViewBinding>() {
    override fun createBinding(container: ViewGroup?): ViewBinding {
        return ActivityNoticeSettingBinding.inflate(
            layoutInflater,
            container,
            false
        )
    }

    /**
     * The upload started in onPause runs in this view model's viewModelScope.
     */
    val viewModel: NoticeViewModel = NoticeViewModel()
    @JvmField
    var hasPendingChanges: Boolean = false

    override fun init() {
        val title = getString(StringRes.App_Comment_Push_Settings)
        setTitle(title)
        mToolbarBinding.actionRightMainMenu.setVisibility(View.GONE)
        val b = binding as ActivityNoticeSettingBinding
        // With no current user, the switches are left as the layout inflates them.
        UserCenter.getCurrentUser()?.also { user ->
            b.menuPushLike.switch.apply { isChecked = user.likeNotice == 1 }
            b.menuPushReply.switch.apply { isChecked = user.replyNotice == 1 }
            b.menuPushRefer.switch.apply { isChecked = user.referNotice == 1 }
            b.menuPushCommentNotice.switch.apply { isChecked = user.commentNotice == 1 }
            b.menuPushLikeContentNotice.switch.apply { isChecked = user.likeContentNotice == 1 }
        }
    }

    override fun bindViews() {
        val b = binding as ActivityNoticeSettingBinding
        b.menuPushLike.switch.setOnCheckedChangeListener(LikeNoticeSwitchListener(this))
        b.menuPushReply.switch.setOnCheckedChangeListener(ReplyNoticeSwitchListener(this))
        b.menuPushRefer.switch.setOnCheckedChangeListener(ReferNoticeSwitchListener(this))
        // The comment switch uses the shared SettingSwitchListener with 0, while the other four
        // use their own listener classes.
        b.menuPushCommentNotice.switch.setOnCheckedChangeListener(SettingSwitchListener(this, 0))
        b.menuPushLikeContentNotice.switch.setOnCheckedChangeListener(LikeContentNoticeSwitchListener(this))
    }

    override fun onPause() {
        super.onPause()

        // Upload the changed notice settings once the screen is left
        if (hasPendingChanges) {
            // The launch does not wait for the upload, and errors go to the exception handler; the
            // flag is cleared right after launch, not when the upload finishes.
            viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
                viewModel.updateNoticeConf()
            }
            hasPendingChanges = false
        }
    }

    companion object {
        const val DEFAULT_VALUE =
            0
    }
}
