package app.dispatch2;

import android.os.Bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dispatch4.TitleSource;
import app.guard.Guard;
import app.media.PlayerEvents;
import app.mediautil.ListenerList;
import app.store.EventStore;

import com.gallatra.android.novanews.ui.home.notice.CommentNoticeFragment;
import com.gallatra.android.novanews.ui.maps.SafetyReportActivity;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.maticoo.sdk.video.exo.A;
import com.maticoo.sdk.video.exo.A0;
import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.drm.u_2;
import com.maticoo.sdk.video.exo.j0_2;
import com.maticoo.sdk.video.exo.util.j_2;
import com.maticoo.sdk.video.exo.util.q_2;
import com.maticoo.sdk.video.exo.x_2;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * One class serves many callback interfaces. The target must have the type that the called
 * interface method casts it to, or the call throws ClassCastException.
 */
public final class ComponentActionTask implements q_2, ListenerList.Event, j_2, DrmSessionManagerProvider,
        AnalyticsEventLogger, Continuation, SwipeRefreshLayout.OnRefreshListener, Guard.Section {
    public final int kind;
    public final Object target;

    public ComponentActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(Object obj) {
        // Only kinds 0, 2 and 9 are matched here. Any other kind treats target as a List for
        // x_2.a.
        switch (kind) {
            case 0:
                e_2.d((a_2) target, (c_2) obj);
                return;

            case 2:
                com.maticoo.sdk.video.exo.drm.e_2.a((Exception) target, (u_2) obj);
                return;

            case 9:
                A.a((j0_2) target, (A0) obj);
                return;

            default:
                x_2.a((List) target, (A0) obj);
        }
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

    @Override
    public final Object execute() {
        // Ignores kind, as do all methods below; each depends only on the type of target.
        return ((EventStore) target).process();
    }

    @Override
    public final DrmSessionManager get(MediaItem mediaItem) {
        // Target must be a DrmSessionManager; the media item is passed through unchanged.
        return ProgressiveMediaSource.Factory.a((DrmSessionManager) target, mediaItem);
    }

    @Override
    public final void invoke(Object obj) {
        ((PlayerEvents.VideoRenderListener) obj).onMetadataChanged(((TitleSource) target).metadata);
    }

    @Override
    public final void logEvent(String str, Bundle bundle) {
        // Target must be an AnalyticsDeferredProxy; the name and bundle are forwarded as given.
        AnalyticsDeferredProxy.b((AnalyticsDeferredProxy) target, str, bundle);
    }

    @Override
    public final Object then(Task task) throws Exception {
        return CrashlyticsWorker.f((Callable) target, task);
    }
}
