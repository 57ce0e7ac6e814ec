package com.amazon.device.ads;

import com.gallatra.android.novanews.ui.comment.NewsCommentActivity;
import com.gallatra.android.novanews.ui.news.detail.NewsContentHtmlFragment;

/**
 * Runs a single no-argument call on a target chosen by type. The target must be the class its case
 * casts to, or run() throws ClassCastException. The types that ran only the ad libraries' own code
 * are left out (README).
 */
public final class CallbackRunnable implements Runnable {
    public final int type;
    public final Object target;

    public CallbackRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 4:
                NewsContentHtmlFragment fragment = (NewsContentHtmlFragment) this.target;
                // Posts message code 1 instead of acting directly, so the work runs on the
                // fragment handler's thread.
                fragment.handler.sendEmptyMessage(1);
                return;
            // Every type but 4 finishes the activity.
            default:
                ((NewsCommentActivity) this.target).finish();
                return;
        }
    }
}
