/*
 * Process-wide singleton that tracks the host app's current activity, its foreground state and the
 * time it last went to the background, and hands results to a stored close listener and a stored
 * foreground callback. It also decides whether WebView-based ads may be used, from a remote flag
 * and a one-off WebView construction probe run on a worker thread. init must run first, because it
 * sets the application context that the cache refresh and the WebView probe read.
 */
package com.anythink.basead;

import repository.CardNewsRepository;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.webkit.WebView;

import androidx.datastore.preferences.protobuf.h_2;

import com.anythink.basead.monitor.ActivityLifecycleTracker;
import com.anythink.basead.monitor.listener.AdCloseListener;
import com.anythink.basead.monitor.listener.ForegroundCallback;
import com.anythink.basead.policy.ActivityInfoContinuation;
import com.anythink.core.common.runtime.SdkRuntime;
import com.anythink.core.common.util.DataRefresher;
import com.anythink.core.common.util.GroupingStrategy;
import com.anythink.core.config.DbNewsRepository;

import java.lang.ref.WeakReference;

public class AdSessionManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed manager.
     */
    private static volatile AdSessionManager instance;

    /**
     * Combined with isReady in resetState: the close result is a success only when the ad was
     * ready and not closed.
     */
    public boolean isClosed = false;

    public boolean isReady = false;

    private final String simpleName = getClass().getSimpleName();

    /**
     * Held weakly so the manager does not keep a finished activity from being garbage collected.
     */
    private WeakReference<Activity> activityRef;

    private boolean isForeground;

    private Context appContext;

    private AdCloseListener closeListener;

    private ForegroundCallback pendingCallback;

    /**
     * Wall-clock millis of the last move to the background, passed to the pending callback on
     * return; it stays 0 until the app has gone to the background once.
     */
    long backgroundTime;

    private boolean initialized = false;

    /**
     * Null until non-default settings are read, then true only when the settings flag equals 1.
     */
    private volatile Boolean webViewEnabled;

    /**
     * Null until a probe finishes; it is written from the worker thread, hence volatile.
     */
    private volatile Boolean webViewAvailable;


    private AdSessionManager() {

    }

    /**
     * Static accessors let the anonymous Runnables below read the outer instance's private fields.
     */
    public static Context appContextOf(AdSessionManager manager) {
        return manager.appContext;
    }

    public static String tagOf(AdSessionManager manager) {
        return manager.simpleName;
    }

    public static Boolean webViewAvailableOf(AdSessionManager manager) {
        return manager.webViewAvailable;
    }

    /**
     * Returns at once after a probe result is recorded; with default settings webViewEnabled stays
     * null, so a later call reads the settings again.
     */
    private void checkWebViewSupport() {
        if (this.webViewAvailable != null) {
            return;
        }
        if (this.webViewEnabled == null) {
            DbNewsRepository flagsRepository = CardNewsRepository.getSettings(h_2.b());
            if (!flagsRepository.isDefault()) {
                this.webViewEnabled = flagsRepository.getWebViewCheckFlag() == 1;
            }
        }
        if (this.webViewEnabled != null && this.webViewEnabled) {
            // Probes on a worker thread whether a WebView can be created
            SdkRuntime.getInstance().runOnWorker(new Runnable() {
                @Override
                public final void run() {
                    tagOf(AdSessionManager.this);
                    WebView webView = null;
                    // Any Throwable from construction leaves webView null, which records the
                    // WebView as unavailable.
                    try {
                        webView = new WebView(appContextOf(AdSessionManager.this));
                    } catch (Throwable e) {

                    }
                    if (webView != null) {
                        // The probe WebView is discarded straight away; a failure while destroying
                        // it still counts as available.
                        try {
                            webView.destroy();
                        } catch (Throwable e) {

                        }
                        setWebViewAvailable(AdSessionManager.this, Boolean.TRUE);
                    } else {
                        setWebViewAvailable(AdSessionManager.this, Boolean.FALSE);
                    }
                    tagOf(AdSessionManager.this);
                    webViewAvailableOf(AdSessionManager.this);
                }
            });
        }
    }

    public final Activity getActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    public final boolean isForeground() {
        return this.isForeground;
    }

    public final Context getAppContext() {
        return this.appContext;
    }

    public final boolean isWebViewAllowed() {
        // false only when the check is enabled and creating a WebView failed
        if (this.webViewEnabled != null && !this.webViewEnabled) {
            return true;
        }
        // Reached when the check is enabled or not yet known; default settings allow WebView
        // without probing.
        DbNewsRepository flagsRepository = CardNewsRepository.getSettings(h_2.b());
        if (flagsRepository.isDefault()) {
            return true;
        }
        this.webViewEnabled = flagsRepository.getWebViewCheckFlag() == 1;

        if (this.webViewEnabled == null || !this.webViewEnabled) {
            return true;
        }
        // Example: flag 1 on the first call starts the probe while webViewAvailable is still null,
        // so this call returns true. Once the probe has failed, later calls return false.
        checkWebViewSupport();
        if (this.webViewAvailable != null) {
            return this.webViewAvailable;
        }
        return true;
    }

    /**
     * Checks are cheap and run on the caller's thread. The actual refresh, sync and grouping
     * update run on a background thread only when a check reports one due, so this method does not
     * wait for them.
     */
    public final void refreshCaches() {
        if (ActivityInfoContinuation.getInstance().isEnabled()) {
            DataRefresher.getInstance().checkRefresh(this.appContext);
            DataRefresher.getInstance().checkSync(this.appContext);
            if (DataRefresher.getInstance().checkRefresh(this.appContext) || DataRefresher.getInstance().checkSync(this.appContext)) {
                SdkRuntime.getInstance();
                SdkRuntime.runInBackground(new Runnable() {
                    @Override
                    public final void run() {
                        DataRefresher.getInstance().refresh(appContextOf(AdSessionManager.this));
                        DataRefresher.getInstance().sync(appContextOf(AdSessionManager.this));
                    }
                });
            }
        }
        GroupingStrategy.getInstance().checkUpdate(this.appContext);
        if (GroupingStrategy.getInstance().checkUpdate(this.appContext)) {
            SdkRuntime.getInstance();
            SdkRuntime.runInBackground(new Runnable() {
                @Override
                public final void run() {
                    GroupingStrategy.getInstance().update(appContextOf(AdSessionManager.this));
                }
            });
        }
    }

    /**
     * Notifies the listener at most once, then drops it, so a second call reports nothing.
     * Example: isReady true and isClosed false gives onClose(true). Both flags are cleared whether
     * or not a listener was set.
     */
    public final void resetState() {
        boolean success = !this.isClosed && this.isReady;
        if (this.closeListener != null) {
            this.closeListener.onClose(success);
            this.closeListener = null;
        }
        this.isReady = false;
        this.isClosed = false;
    }

    public static Boolean setWebViewAvailable(AdSessionManager instance, Boolean value) {
        instance.webViewAvailable = value;
        return value;
    }

    /**
     * Double-checked locking: only the first caller to take the lock creates the instance.
     */
    public static AdSessionManager getInstance() {
        if (instance == null) {
            synchronized (AdSessionManager.class) {
                if (instance == null) {
                    instance = new AdSessionManager();
                }

            }
        }

        return instance;
    }

    /**
     * Synchronized, with the initialized flag, so only the first call takes effect; later calls
     * with a different context are ignored.
     */
    public final synchronized void init(Context context) {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        this.appContext = context.getApplicationContext();
        // Prefers the passed activity, otherwise asks the runtime; setActivity ignores null, so
        // activityRef may stay unset.
        if (context instanceof Activity) {
            setActivity((Activity) context);
        } else {
            setActivity(SdkRuntime.getInstance().getCurrentActivity());
        }
        this.isForeground = SdkRuntime.getInstance().isForeground();

        ((Application) this.appContext).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        checkWebViewSupport();
    }

    /**
     * Example: going to the background at time T stores T. Returning to the foreground runs the
     * pending callback once with T, then clears it, so a later return does not repeat the call.
     */
    public final void setForeground(boolean isForeground) {
        this.isForeground = isForeground;
        if (isForeground) {
            if (this.pendingCallback != null) {
                this.pendingCallback.onForeground(this.backgroundTime);
                this.pendingCallback = null;
            }
        } else {
            this.backgroundTime = System.currentTimeMillis();
        }
    }

    public final void setPendingCallback(ForegroundCallback callbackInfo) {
        this.pendingCallback = callbackInfo;
    }

    /**
     * Clears isClosed so a new ad starts unclosed; isReady is left as it was.
     */
    public final void setCloseListener(AdCloseListener listener) {
        this.closeListener = listener;
        isClosed = false;
    }

    /**
     * Null leaves the previously tracked activity in place rather than clearing it.
     */
    public final void setActivity(Activity activity) {
        if (activity != null) {
            this.activityRef = new WeakReference<>(activity);
        }
    }

}
