/*
 * As a q_2 it forwards subject and argument to e_2, and as a track-info factory it turns one
 * format group into text track entries. The fields hold different types per role, so using a task
 * in the other role throws ClassCastException.
 */
package app.dispatch2;

import app.media.FormatGroup;
import app.selection.TrackChooser;

import com.google.common.collect.g_2;
import com.google.common.collect.p_2;
import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.util.q_2;

import java.util.List;

public final class TrackGroupTask implements q_2, TrackChooser.TrackInfo.Factory {
    public final int kind;
    public final Object subject;
    public final Object argument;

    public TrackGroupTask(int kind, Object subject, Object argument) {
        this.kind = kind;
        this.subject = subject;
        this.argument = argument;
    }

    @Override
    public final void a(Object obj) {
        // Kind 0 sends argument as a List to e_2.a; any other kind sends it as an Exception to
        // e_2.d.
        switch (kind) {
            case 0:
                e_2.a((a_2) subject, (List) argument, (c_2) obj);
                return;

            default:
                e_2.d((a_2) subject, (Exception) argument, (c_2) obj);
        }
    }

    @Override
    public final p_2 create(int groupIndex, FormatGroup group, int[] support) {
        g_2.b_2 initial = g_2.u;
        g_2.a_2 builder = new g_2.a_2<>();
        // Builds one TextTrack per format, each with its own support entry and the shared
        // constraints and label. A group of length 0 yields an empty result.
        for (int i = 0; i < group.length; i++) {
            int trackSupport = support[i];
            TrackChooser.Constraints constraints = (TrackChooser.Constraints) subject;
            String label = (String) argument;
            builder.c(new TrackChooser.TextTrack(groupIndex, group, i, constraints, trackSupport, label));
        }
        return builder.h();
    }
}
