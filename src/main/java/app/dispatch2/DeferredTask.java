package app.dispatch2;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent;
import com.gallatra.android.novanews.ui.MainActivity;
import com.gallatra.android.novanews.ui.base.BaseActivity;
import com.gallatra.android.novanews.ui.election.ElectionDiscussFragment;
import com.gallatra.android.novanews.ui.home.en.ChildDetailActivity;
import com.gallatra.android.novanews.ui.post.PostActivity;

import app.ui.binding.FavorNewsBinding;
import app.ui.binding.PostBinding;

import eventbus.EventBusHolder;
import eventbus.EventChannel;

import eventbus.EventBus;

import java.lang.reflect.Method;

import recreation.ActivityRecreationHelper;
import recreation.TokenStopTask;
import recreation.UnregisterCallbacksTask;

/**
 * Kind picks one deferred action. Each case casts target to its own type, so kind and target must
 * agree.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Method method;
        boolean z;
        RecyclerView recyclerView;
        Object obj = this.target;
        switch (this.kind) {
            // Kinds 0, 1, 2, 4, 5 and 6 ran only outside libraries' own internals and are left
            // out: the ExoPlayer copy inside the Maticoo ad SDK (analytics, DRM session release),
            // Amazon APS's OM SDK session, ExoPlayer's progressive period continue-loading
            // request, and the Optimobi ad manager's slot status and rewarded custom-assist timeout.
            case 3:
                // A finishing activity is left alone. On API 28 and above a plain recreate is
                // used.
                Activity activity = (Activity) obj;
                if (!activity.isFinishing()) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt >= 28) {
                        Class<?> cls = ActivityRecreationHelper.activityThreadClass;
                        activity.recreate();
                        return;
                    }
                    Class<?> cls2 = ActivityRecreationHelper.activityThreadClass;
                    // API 26 and 27 need the reflective relaunch method. Other levels below 28
                    // still recreate normally, inside the stop hooks.
                    if (sdkInt == 26 || sdkInt == 27) {
                        z = true;
                    } else {
                        z = false;
                    }
                    method = ActivityRecreationHelper.relaunchMethod;
                    // The reflective route needs the relaunch method on 26/27 and at least one
                    // stop method. Without them, control falls through to the plain recreate.
                    if ((!z || method != null) && (ActivityRecreationHelper.legacyStopMethod != null || ActivityRecreationHelper.stopMethod != null)) {
                        try {
                            Object token = ActivityRecreationHelper.tokenField.get(activity);
                            if (token != null) {
                                Object mainThread = ActivityRecreationHelper.mainThreadField.get(activity);
                                if (mainThread != null) {
                                    Application application = activity.getApplication();
                                    // Callbacks are registered before the relaunch, and
                                    // TokenStopTask is posted so that it runs after this call
                                    // returns.
                                    ActivityRecreationHelper.LifecycleCheckCallbacks callbacks = new ActivityRecreationHelper.LifecycleCheckCallbacks(activity);
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    Handler handler = ActivityRecreationHelper.mainHandler;
                                    handler.post(new TokenStopTask(callbacks, token));
                                    try {
                                        if (z) {
                                            method.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                                        } else {
                                            activity.recreate();
                                        }
                                        return;
                                    } finally {
                                        // Unregistration is posted whether the relaunch returns or
                                        // throws. It is queued on the same handler after
                                        // TokenStopTask.
                                        handler.post(new UnregisterCallbacksTask(application, callbacks));
                                    }
                                }
                            }
                        } catch (Throwable unused) {
                            // Falls back to the plain recreate below.
                        }
                    }
                    // Reached when the reflective route is unavailable, when token or main thread
                    // is null, or when anything above threw.
                    activity.recreate();
                }
                return;
            case 7:
                MainActivity mainActivity = (MainActivity) obj;
                // The event is posted only while the navigation bar exists and an event channel is
                // current. Otherwise nothing happens.
                if (mainActivity.getNavigationBar() != null) {
                    SwitchNavBottomEvent switchNavBottomEvent = new SwitchNavBottomEvent(1);
                    EventBusHolder eventBusHolder = EventBusHolder.INSTANCE;
                    EventChannel channel = (EventChannel) EventBusHolder.current();
                    if (channel != null) {
                        EventBus.postEvent(SwitchNavBottomEvent.class, "T::class.java.name", channel, false, switchNavBottomEvent);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ElectionDiscussFragment electionDiscussFragment = (ElectionDiscussFragment) obj;
                FavorNewsBinding favorNewsBinding = (FavorNewsBinding) electionDiscussFragment.binding;
                // Does nothing once the binding or its recycler view is null.
                if (!(favorNewsBinding == null || (recyclerView = favorNewsBinding.recyclerView) == null)) {
                    recyclerView.scrollToPosition(0);
                    return;
                }
                return;
            case 9:
                PostActivity.PostActivityCompanion postActivityCompanion = PostActivity.Companion;
                PostActivity baseActivity = (PostActivity) obj;
                PostBinding binding = (PostBinding) baseActivity.getBinding();
                int top = ((PostBinding) baseActivity.getBinding()).targetView.getTop();
                NestedScrollView scLayout = binding.scrollView;
                // Passes the distance from the current scroll to (0, top). With scrollY 300 and
                // top 1200, the y delta is 900.
                scLayout.smoothScrollBy(0 - scLayout.getScrollX(), top - scLayout.getScrollY());
                return;
            default:
                int position = ChildDetailActivity.defaultPosition;
                ((MotionLayout) ((View) obj)).transitionToEnd();
                return;
        }
    }
}
