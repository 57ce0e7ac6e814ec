/*
 * Holds an event time, a format and an evaluation, and when called back with a c_2 passes all
 * three to a static e_2 method chosen by kind.
 */
package app.dispatch2;

import com.maticoo.sdk.video.exo.M;
import com.maticoo.sdk.video.exo.analytics.a_2;
import com.maticoo.sdk.video.exo.analytics.c_2;
import com.maticoo.sdk.video.exo.analytics.e_2;
import com.maticoo.sdk.video.exo.decoder.k_2;
import com.maticoo.sdk.video.exo.util.q_2;

public final class AnalyticsEventTask implements q_2 {
    /**
     * Only 0 selects e_2.a; every other value, negative ones included, selects e_2.b.
     */
    public final int kind;
    public final a_2 eventTime;
    public final M format;
    public final k_2 evaluation;

    public AnalyticsEventTask(a_2 eventTime, M format, k_2 evaluation, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = evaluation;
    }

    @Override
    public final void a(Object obj) {
        switch (kind) {
            case 0:
                e_2.a(eventTime, format, evaluation, (c_2) obj);
                return;

            default:
                e_2.b(eventTime, format, evaluation, (c_2) obj);
        }
    }
}
