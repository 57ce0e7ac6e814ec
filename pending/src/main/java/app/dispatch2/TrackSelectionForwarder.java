/*
 * Stores two objects and treats them differently depending on which interface calls it: as a track
 * selection with an int array, an AnalyticsCollector with a Player, or an analytics source with an
 * Exception. Each method casts the pair and hands it, with its own arguments, to one helper. The
 * caller must build the instance with the pair that matches the interface it registers it under.
 */
package app.dispatch2;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.maticoo.sdk.video.exo.trackselection.h_2;
import com.maticoo.sdk.video.exo.util.q_2;

import java.util.List;

public final class TrackSelectionForwarder implements q_2, ListenerSet.IterationFinishedEvent, com.maticoo.sdk.video.exo.trackselection.m_2 {
    public final Object target;
    public final Object payload;

    public TrackSelectionForwarder(Object obj, Object obj2) {
        this.target = obj;
        this.payload = obj2;
    }

    @Override // com.maticoo.sdk.video.exo.trackselection.m_2
    public List a(int index, com.maticoo.sdk.video.exo.source.T tracks, int[] support) {
        h_2 selection = (h_2) this.target;
        return com.maticoo.sdk.video.exo.trackselection.p_2.a(selection, (int[]) this.payload, index, tracks, support);
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        Player player = (Player) this.payload;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        // The FlagSet passed in at the end of a listener iteration is handed on unchanged,
        // together with the stored Player.
        AnalyticsCollector.l((AnalyticsCollector) this.target, player, analyticsListener, flagSet);
    }

    @Override // com.maticoo.sdk.video.exo.util.q_2
    public void a(Object obj) {
        Exception exc = (Exception) this.payload;
        com.maticoo.sdk.video.exo.analytics.c_2 listener = (com.maticoo.sdk.video.exo.analytics.c_2) obj;
        com.maticoo.sdk.video.exo.analytics.e_2.a((com.maticoo.sdk.video.exo.analytics.a_2) this.target, exc, listener);
    }
}
