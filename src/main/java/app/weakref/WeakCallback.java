/*
 * Plain WeakReference; get() returns null after the referent is collected.
 */
package app.weakref;

import java.lang.ref.WeakReference;

public final class WeakCallback extends WeakReference<Object> {
    public WeakCallback(Object obj) {
        super(obj);
    }
}
