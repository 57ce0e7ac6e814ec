package com.amazon.device.ads;

import com.gallatra.android.novanews.ui.comment.NewsCommentActivity;
import com.gallatra.android.novanews.ui.news.detail.NewsContentHtmlFragment;
import com.maticoo.sdk.core.imp.banner.BannerImp;
import com.vungle.ads.internal.presenter.MRAIDPresenter;
import com.vungle.ads.internal.util.ThreadUtil;

import kotlin.jvm.functions.Function0;

/**
 * Runs a single no-argument call on a target chosen by type. The target must be the class its case
 * casts to, or run() throws ClassCastException.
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
            case 0:
                DtbOmSdkSessionManager.runSessionTask((DtbOmSdkSessionManager) this.target);
                return;
            case 1:
                BannerImp.runBannerTask((BannerImp) this.target);
                return;
            case 2:
                MRAIDPresenter.runPresenterTask((MRAIDPresenter) this.target);
                return;
            case 3:
                ThreadUtil.invokeBlock((Function0) this.target);
                return;
            case 4:
                NewsContentHtmlFragment fragment = (NewsContentHtmlFragment) this.target;
                // Posts message code 1 instead of acting directly, so the work runs on the
                // fragment handler's thread.
                fragment.handler.sendEmptyMessage(1);
                return;
            // Types from 5 up, and negative types, all finish the activity.
            default:
                ((NewsCommentActivity) this.target).finish();
                return;
        }
    }
}
