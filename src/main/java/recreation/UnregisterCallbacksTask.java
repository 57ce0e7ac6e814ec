package recreation;

import android.app.Application;

/** Unregisters a relaunch's LifecycleCheckCallbacks once the relaunch was asked for (DeferredTask kind 3). */
public final class UnregisterCallbacksTask implements Runnable {
    private final Application application;
    private final Application.ActivityLifecycleCallbacks callbacks;

    public UnregisterCallbacksTask(Application application, Application.ActivityLifecycleCallbacks callbacks) {
        this.application = application;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        application.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
