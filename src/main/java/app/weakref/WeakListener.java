/*
 * Adds nothing to WeakReference; get() yields null once the referent is collected.
 */
package app.weakref;

import java.lang.ref.WeakReference;

public final class WeakListener extends WeakReference<Object> {
    public WeakListener(Object obj) {
        super(obj);
    }
}
