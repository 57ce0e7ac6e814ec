/*
 * Wraps an IBinder as an IInterface; asBinder hands back the binder the constructor received.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;

public class BinderHolder implements IInterface {
    public final IBinder binder;

    public BinderHolder(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

}
