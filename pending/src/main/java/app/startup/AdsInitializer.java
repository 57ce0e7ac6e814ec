/*
 * Performs one-time process setup for the ad code. It returns early on repeat calls, gives
 * AdSdkCore a ScheduledAdTask and registers lifecycle tracking. It fills static holders for UI
 * mode, display density, WindowManager and the application context, and registers an HDMI audio
 * receiver. The last step seeds the foreground state from the current process importance, so
 * AppForeground has a value before any activity callback arrives.
 */
package app.startup;

import app.analytics.DisplayHolder;
import app.analytics.HdmiAudioReceiver;
import app.core.ActivityLifecycleTracker;
import app.core.AdSdkCore;
import app.core.AppContextHolder;
import app.core.AppForeground;
import app.core.ForegroundObserver;
import app.events.EventBus;
import app.schedule.ScheduledAdTask;
import app.text.TextUtils2;
import app.ui.UiModeHolder;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.WindowManager;

import androidx.emoji2.text.o_2;

public final class AdsInitializer {

    /**
     * Shared across calls; its initialized flag makes every call after the first return at once.
     */
    public static final InitGuard guard = new InitGuard();

    public static void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        o_2.c(appContext, "Application Context cannot be null");

        if (guard.initialized) {
            return;
        }
        // Set before the work below, so a call that throws partway is not retried by a later
        // initialize().
        guard.initialized = true;

        // ① Core singleton wiring
        AdSdkCore core = AdSdkCore.getInstance();
        // new Handler() binds to the calling thread's looper, so initialize() must run on a thread
        // that has one, such as the main thread.
        core.scheduler = new ScheduledAdTask(
                new Handler(), appContext, new TextUtils2(), core);

        // ② Foreground / background tracker
        ForegroundObserver foreground = ForegroundObserver.instance;
        // Lifecycle callbacks can only be registered on an Application; any other context skips
        // both registrations but still runs every other step.
        boolean isApplication = appContext instanceof Application;
        if (isApplication) {
            ((Application) appContext).registerActivityLifecycleCallbacks(foreground);
        }

        // ③ UI mode holder
        UiModeHolder.uiModeManager = (UiModeManager) appContext.getSystemService(Context.UI_MODE_SERVICE);

        // ④ WindowManager + screen density holder
        DisplayHolder.density = appContext.getResources().getDisplayMetrics().density;
        DisplayHolder.windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);

        // ⑤ HDMI broadcast receiver
        IntentFilter hdmiFilter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
        appContext.registerReceiver(new HdmiAudioReceiver(), hdmiFilter);

        // ⑥ Application context holder
        AppContextHolder.holder.context = appContext.getApplicationContext();

        // ⑦ Foreground ↔ lifecycle tracker
        AppForeground appForeground = AppForeground.instance;
        // Skipped when AppForeground is already initialized, so the tracker is not registered
        // twice.
        if (!appForeground.initialized) {
            ActivityLifecycleTracker tracker = appForeground.lifecycleTracker;
            if (isApplication) {
                ((Application) appContext).registerActivityLifecycleCallbacks(tracker);
            }
            tracker.foreground = appForeground;
            tracker.registered = true;

            int importance = EventBus.currentProcessInfo().importance;
            boolean isFg = importance == 100; // RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            tracker.isForeground = isFg;
            // Copied from the tracker so that both objects start with the same value.
            appForeground.inForeground = tracker.isForeground;
            appForeground.initialized = true;
        }
    }
}
