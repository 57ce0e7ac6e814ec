/*
 * Applies the reply notice switch. The checked state is stored on the current user as 1 when on
 * and 0 when off, saved through UserCenter, and the activity is flagged as having pending changes.
 */
package app.home;

import android.widget.CompoundButton;

import com.gallatra.android.novanews.network.rsp.User;
import com.gallatra.android.novanews.ui.home.NoticeSettingActivity;

import api.UserCenter;

/**
 * 类功能描述：回复通知设置开关监听器，更新并保存当前用户的设置。
 */
public final class ReplyNoticeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final NoticeSettingActivity activity;

    public ReplyNoticeSwitchListener(NoticeSettingActivity noticeSettingActivity) {
        this.activity = noticeSettingActivity;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = NoticeSettingActivity.DEFAULT_VALUE;
        User currentUser = UserCenter.getCurrentUser();
        // A null current user skips the update and the save, but the pending-changes flag below is
        // set either way.
        if (currentUser != null) {
            currentUser.setReplyNotice(z ? 1 : 0);
            UserCenter.saveUser(currentUser);
        }
        this.activity.hasPendingChanges = true;
    }
}
