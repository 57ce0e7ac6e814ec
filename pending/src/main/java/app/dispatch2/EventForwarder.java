/*
 * Holds a target and payload and replays them as one event to each listener passed in, across
 * three listener interfaces. ListenerSet.Event and ListenerRegistry.Callback share the single
 * invoke(Object), so the kind alone decides whether the argument is an AnalyticsListener or a
 * PushNotifyTask. The two methods read kinds differently: a() tests for 0 and invoke() tests for
 * 2, and each sends every other value to its default branch.
 */
package app.dispatch2;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;
import com.maticoo.sdk.video.exo.util.q_2;
import com.maticoo.sdk.video.exo.y0_2;

import mediacommon.ListenerRegistry;
import mediasource.LoadData;
import pushnotify.PushNotifyTask;

public final class EventForwarder implements q_2, ListenerSet.Event, ListenerRegistry.Callback {
    public final int kind;
    public final Object target;
    public final Object payload;

    public EventForwarder(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // com.maticoo.sdk.video.exo.util.q_2
    public void a(Object obj) {
        // Kind 0 expects a y0_2 payload, and any other kind, including 2, expects a p_2 payload.
        // The same analytics helper is called either way, chosen by overload on the payload type.
        switch (this.kind) {
            case 0:
                y0_2 data = (y0_2) this.payload;
                com.maticoo.sdk.video.exo.analytics.c_2 listener = (com.maticoo.sdk.video.exo.analytics.c_2) obj;
                com.maticoo.sdk.video.exo.analytics.e_2.a((com.maticoo.sdk.video.exo.analytics.a_2) this.target, data, listener);
                break;
            default:
                com.maticoo.sdk.video.exo.source.p_2 sourceData = (com.maticoo.sdk.video.exo.source.p_2) this.payload;
                com.maticoo.sdk.video.exo.analytics.c_2 listener2 = (com.maticoo.sdk.video.exo.analytics.c_2) obj;
                com.maticoo.sdk.video.exo.analytics.e_2.a((com.maticoo.sdk.video.exo.analytics.a_2) this.target, sourceData, listener2);
                break;
        }
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (this.kind) {
            case 2:
                MediaLoadData mediaLoadData = (MediaLoadData) this.payload;
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                AnalyticsCollector.m0((AnalyticsListener.EventTime) this.target, mediaLoadData, analyticsListener);
                break;
            default:
                // In this branch the argument is a PushNotifyTask, not an AnalyticsListener, and
                // target and payload must be an Origin and a LoadData.
                PushNotifyTask task = (PushNotifyTask) obj;
                PushNotifyTask.Origin origin = (PushNotifyTask.Origin) this.target;
                LoadData loadData = (LoadData) this.payload;
                task.onLoadData(origin, loadData);
                break;
        }
    }
}
