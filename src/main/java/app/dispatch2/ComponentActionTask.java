package app.dispatch2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment;
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity;

/**
 * One class serves many callback interfaces. The target must have the type that the called
 * interface method casts it to, or the call throws ClassCastException.
 * (The other callbacks it served ran only outside libraries' own internals and are left out:
 * the ExoPlayer copy inside the Maticoo ad SDK (analytics, DRM and list listeners), ExoPlayer's
 * DRM session provider and player-metadata listener relay, Crashlytics' deferred analytics
 * logger and worker continuation, and the transport event store's guarded section.)
 */
public final class ComponentActionTask implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public ComponentActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRefresh() {
        // Kind 6 refreshes a CommentNoticeFragment. Every other kind treats target as a
        // SafetyReportActivity.
        switch (kind) {
            case 6:
                ((CommentNoticeFragment) target).refresh(true);
                return;

            default:
                int code = SafetyReportActivity.REQUEST_CODE;
                ((SafetyReportActivity) target).loadReports();
        }
    }
}
