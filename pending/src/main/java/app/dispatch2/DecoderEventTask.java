/*
 * Forwards a stored event time and f_2 counters to one of two static e_2 methods when called back
 * with a c_2.
 */
package app.dispatch2;

import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.decoder.f_2;
import com.maticoo.sdk.video.exo.util.q_2;

public final class DecoderEventTask implements q_2 {
    public final int kind;
    public final a_2 eventTime;
    public final f_2 counters;

    public DecoderEventTask(a_2 eventTime, f_2 counters, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.counters = counters;
    }

    @Override
    public final void a(Object obj) {
        // Kind 0 picks e_2.c; any other value falls through to e_2.a.
        switch (kind) {
            case 0:
                e_2.c(eventTime, counters, (c_2) obj);
                return;

            default:
                e_2.a(eventTime, counters, (c_2) obj);
        }
    }
}
