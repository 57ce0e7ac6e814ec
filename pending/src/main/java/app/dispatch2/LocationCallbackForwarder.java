/*
 * Forwards stored event data to listeners on two analytics paths, and as a LocationReceiver passes
 * on only the first location from a session. The field named kind holds an object, not a number.
 * Depending on which interface is used, it is the analytics source, the event time or the
 * LocationSession.
 */
package app.dispatch2;

import android.location.Location;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.util.ListenerSet;
import com.maticoo.sdk.video.exo.util.q_2;

import locating.LocationSession;

import locationcallbacks.LocationReceiver;

public final class LocationCallbackForwarder implements q_2, ListenerSet.Event, LocationReceiver {
    public final Object kind;
    public final Object target;
    public final Object payload;

    public LocationCallbackForwarder(Object kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // com.maticoo.sdk.video.exo.util.q_2
    public void a(Object obj) {
        com.maticoo.sdk.video.exo.source.p_2 sourceData = (com.maticoo.sdk.video.exo.source.p_2) this.payload;
        com.maticoo.sdk.video.exo.analytics.c_2 listener = (com.maticoo.sdk.video.exo.analytics.c_2) obj;
        com.maticoo.sdk.video.exo.analytics.e_2.a((com.maticoo.sdk.video.exo.analytics.a_2) this.kind, (com.maticoo.sdk.video.exo.source.k_2) this.target, sourceData, listener);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        DecoderReuseEvaluation decoderReuseEvaluation = (DecoderReuseEvaluation) this.payload;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        // Here kind is the event time and target the Format, so the payload must be a
        // DecoderReuseEvaluation.
        AnalyticsCollector.S((AnalyticsListener.EventTime) this.kind, (Format) this.target, decoderReuseEvaluation, analyticsListener);
    }

    @Override // locationcallbacks.LocationReceiver
    public void onLocation(Location location) {
        LocationSession session = (LocationSession) this.kind;
        session.getClass();
        // Only the first location is forwarded.
        if (!((boolean[]) this.target)[0]) {
            ((boolean[]) this.target)[0] = true;
            // The flag is set before the session is finished and the location forwarded, so a
            // location delivered during either call is dropped. Because the flag is an array
            // element, any other holder of the same array also sees it set.
            session.finish();
            ((LocationReceiver) this.payload).onLocation(location);
        }
    }
}
