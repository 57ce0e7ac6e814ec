/*
 * Bridges two listener styles with one object. As a ListenerSet.Event it hands the ExoPlayer
 * AnalyticsCollector an event time plus a payload whose type depends on kind. As an r_2 it calls
 * back into an e_2 instance. Subject is an EventTime in the first role and an e_2 in the second,
 * so callers must pair the fields as the casts expect.
 */
package app.dispatch2;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;
import com.maticoo.sdk.video.exo.C0;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.util.n_2;
import com.maticoo.sdk.video.exo.util.r_2;

public final class ErrorEventTask implements ListenerSet.Event, r_2 {
    public final int kind;
    public final Object subject;
    public final Object payload;

    public ErrorEventTask(int kind, Object subject, Object payload) {
        this.kind = kind;
        this.subject = subject;
        this.payload = payload;
    }

    /**
     * Ignores kind: subject is always cast to e_2 and payload to C0.
     */
    @Override
    public final void a(Object obj, n_2 flags) {
        ((e_2) subject).a((C0) payload, (c_2) obj, flags);
    }

    @Override
    public final void invoke(Object obj) {
        final AnalyticsListener analyticsListener;
        // Kind 1 carries DecoderCounters and kind 2 Player.Commands. Any other value is treated as
        // an Exception, so a mismatched payload fails with ClassCastException.
        switch (kind) {
            case 1: {
                final DecoderCounters decoderCounters = (DecoderCounters) payload;
                analyticsListener = (AnalyticsListener) obj;
                AnalyticsCollector.T((AnalyticsListener.EventTime) subject, decoderCounters, analyticsListener);
                break;
            }
            case 2: {
                final Player.Commands commands = (Player.Commands) payload;
                analyticsListener = (AnalyticsListener) obj;
                AnalyticsCollector.z((AnalyticsListener.EventTime) subject, commands, analyticsListener);
                break;
            }
            default: {
                final Exception ex = (Exception) payload;
                analyticsListener = (AnalyticsListener) obj;
                AnalyticsCollector.a((AnalyticsListener.EventTime) subject, ex, analyticsListener);
                break;
            }
        }
    }
}
