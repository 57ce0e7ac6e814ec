/*
 * Implements v_2 by passing each a(source, timeline) call unchanged to the wrapped r0_2 delegate,
 * which must be non-null when a is invoked.
 */
package app.exo;

import com.maticoo.sdk.video.exo.U0;
import com.maticoo.sdk.video.exo.r0_2;
import com.maticoo.sdk.video.exo.source.a_2;
import com.maticoo.sdk.video.exo.source.v_2;

public final class SourceListenerAdapter implements v_2 {
    public final r0_2 delegate;

    public SourceListenerAdapter(r0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void a(a_2 source, U0 timeline) {
        this.delegate.a(source, timeline);
    }
}
