/*
 * Casts each object to String and returns x_2.a's result; any other type throws
 * ClassCastException.
 */
package app.filter;

import com.maticoo.sdk.video.exo.upstream.x_2;
import com.maticoo.sdk.video.guava.C0;

public final class StringPredicate implements C0 {
    @Override
    public final boolean a(Object obj) {
        return x_2.a((String) obj);
    }
}
