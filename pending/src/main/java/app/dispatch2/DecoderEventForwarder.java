/*
 * Carries one event's source and data so they can be replayed to each listener handed in. a()
 * forwards the payload to an analytics listener through a helper, and invoke() forwards to an
 * AnalyticsListener through AnalyticsCollector. Only invoke() reads kind; a() always treats the
 * payload the same way. The caller must therefore pair kind, target and payload types with the
 * method that will be called.
 */
package app.dispatch2;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;
import com.maticoo.sdk.video.exo.util.q_2;
import com.maticoo.sdk.video.exo.video.y_2;

public final class DecoderEventForwarder implements q_2, ListenerSet.Event {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DecoderEventForwarder(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // com.maticoo.sdk.video.exo.util.q_2
    public void a(Object obj) {
        y_2 videoData = (y_2) this.payload;
        com.maticoo.sdk.video.exo.analytics.c_2 listener = (com.maticoo.sdk.video.exo.analytics.c_2) obj;
        com.maticoo.sdk.video.exo.analytics.e_2.a((com.maticoo.sdk.video.exo.analytics.a_2) this.target, videoData, listener);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Kind 1 expects a MediaMetadata payload, and any other kind expects DecoderCounters. A
        // payload of the wrong class makes the cast throw ClassCastException.
        switch (this.kind) {
            case 1:
                MediaMetadata mediaMetadata = (MediaMetadata) this.payload;
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                AnalyticsCollector.Y((AnalyticsListener.EventTime) this.target, mediaMetadata, analyticsListener);
                break;
            default:
                DecoderCounters decoderCounters = (DecoderCounters) this.payload;
                AnalyticsListener analyticsListener2 = (AnalyticsListener) obj;
                AnalyticsCollector.c0((AnalyticsListener.EventTime) this.target, decoderCounters, analyticsListener2);
                break;
        }
    }
}
