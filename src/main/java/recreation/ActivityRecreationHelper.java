package recreation;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The platform's activity-thread handles through which DeferredTask (kind 3) relaunches an activity
 * below API 28. Each is null where the platform lacks it, and the caller then recreates plainly.
 */
public final class ActivityRecreationHelper {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Class<?> activityThreadClass = findClass("android.app.ActivityThread");
    public static final Field mainThreadField = findField("mMainThread");
    public static final Field tokenField = findField("mToken");
    /** performStopActivity(token, saveState, reason), and the older form without a reason. */
    public static final Method stopMethod = findMethod("performStopActivity", IBinder.class, boolean.class, String.class);
    public static final Method legacyStopMethod = findMethod("performStopActivity", IBinder.class, boolean.class);
    public static final Method relaunchMethod = findMethod("requestRelaunchActivity", IBinder.class, List.class, List.class,
            int.class, boolean.class, Configuration.class, Configuration.class, boolean.class, boolean.class);

    private ActivityRecreationHelper() {
    }

    private static Class<?> findClass(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    private static Field findField(String name) {
        try {
            Field field = Activity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (Throwable e) {
            return null;
        }
    }

    private static Method findMethod(String name, Class<?>... types) {
        try {
            Method method = activityThreadClass.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }

    /** Stops the old instance by hand once it pauses for the relaunch, so that it saves its state. */
    public static final class LifecycleCheckCallbacks implements Application.ActivityLifecycleCallbacks {
        /** The relaunched activity's token, set by TokenStopTask once the relaunch was asked for. */
        public Object currentlyRecreatingToken;
        private Activity activity;
        private boolean started;
        private boolean stopQueued;

        public LifecycleCheckCallbacks(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onActivityStarted(Activity started) {
            if (started == activity) this.started = true;
        }

        @Override
        public void onActivityPaused(Activity paused) {
            Object token = currentlyRecreatingToken;
            if (paused != activity || !started || stopQueued || token == null) return;
            stopQueued = true;
            try {
                Object mainThread = mainThreadField.get(paused);
                mainHandler.postAtFrontOfQueue(() -> {
                    try {
                        if (stopMethod != null) stopMethod.invoke(mainThread, token, false, "recreate");
                        else legacyStopMethod.invoke(mainThread, token, false);
                    } catch (Throwable ignored) {
                        // The platform stops the activity itself then.
                    }
                });
            } catch (Throwable ignored) {
                // Without the main thread the activity is left to the platform.
            }
        }

        @Override
        public void onActivityDestroyed(Activity destroyed) {
            if (destroyed == activity) activity = null;
        }

        @Override
        public void onActivityCreated(Activity created, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity resumed) {
        }

        @Override
        public void onActivityStopped(Activity stopped) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
