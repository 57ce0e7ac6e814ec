/*
 * Reports through a listener whether an advertised app counts as installed, either at once or
 * after a delay configured per unit. With onlyMakeSureInstall set it checks immediately. Otherwise
 * the unit server info's delay type decides the path: type 1 waits delayMillis on a pausable timer
 * driven by activity lifecycle, type 3 dispatches an InstallCheckTask, and any other type reports
 * false. A null listener is skipped on each direct report.
 */
package com.anythink.basead.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.anythink.basead.LifecycleCallbackAdapter;
import com.anythink.basead.task.InstallCheckTask;
import com.anythink.core.common.TaskDispatcher;
import com.anythink.core.common.install.InstallCheckHandler;
import com.anythink.core.common.install.InstallResultListener;
import com.anythink.core.common.model.CommentAdapter;
import com.anythink.core.common.model.UnitServerInfo;
import com.anythink.core.common.runtime.SdkRuntime;
import com.anythink.core.common.timer.PausableTimer;
import com.anythink.core.common.track.AdTracker;

public final class DelayedShowHandler implements InstallCheckHandler {

    /**
     * Shared with the lifecycle callbacks through the field, not a local, so callbacks from an
     * earlier check act on whichever timer the latest check created.
     */
    PausableTimer delayTimer;

    /**
     * Captured when the handler is constructed; the type 1 path casts it to Application.
     */
    Context appContext = SdkRuntime.getInstance().getContext();

    @Override
    public final void check(CommentAdapter adapter, String placementId, String requestId, boolean onlyMakeSureInstall, final InstallResultListener resultListener) {

        // The immediate path ignores unit server info and any configured delay.
        if (onlyMakeSureInstall) {
            boolean installed = InstallStateChecker.isInstalled(appContext, adapter);

            if (null != resultListener) {
                resultListener.onResult(installed);
            }
            return;
        }

        UnitServerInfo unitServerInfo = adapter.getUnitServerInfo();

        // Without unit server info no delay type exists, so the result is false.
        if (unitServerInfo == null) {
            if (null != resultListener) {
                resultListener.onResult(false);
            }
            return;
        }

        int delayType = unitServerInfo.getDelayType();
        final int delayMillis = unitServerInfo.getDelayMillis();

        switch (delayType) {
            case 1:
                // Pauses the timer while the app is in the background
                LifecycleCallbackAdapter lifecycleCallbackAdapter = new LifecycleCallbackAdapter() {
                    @Override
                    public final void onActivityPaused(Activity activity) {
                        super.onActivityPaused(activity);

                        if (delayTimer != null) {
                            delayTimer.pause();
                        }
                    }

                    @Override
                    public final void onActivityResumed(Activity activity) {
                        super.onActivityResumed(activity);

                        if (delayTimer != null) {
                            delayTimer.resume();
                        }
                    }
                };

                // On expiry it unregisters the lifecycle callbacks first so they stop touching the
                // timer. It then checks the install and tracks event type 6 with zero timings only
                // when installed, before reporting the result.
                delayTimer = new PausableTimer(delayMillis, new Runnable() {
                    @Override
                    public final void run() {
                        ((Application) appContext).unregisterActivityLifecycleCallbacks(lifecycleCallbackAdapter);

                        boolean installed = InstallStateChecker.isInstalled(appContext, adapter);
                        if (installed) {
                            AdTracker.track(placementId, adapter.getOfferId(), requestId, 6, null, 0L, 0L, adapter.getScenario(), adapter.getCustomInfo());
                        }
                        if (null != resultListener) {
                            resultListener.onResult(installed);
                        }
                    }
                });

                // A failed registration is logged and ignored; the timer then runs without being
                // paused by activity changes.
                try {
                    ((Application) appContext).registerActivityLifecycleCallbacks(lifecycleCallbackAdapter);
                } catch (Exception e) {
                    androidx.concurrent.futures.e_2.k("Error", "Error, cannot registerActivityLifecycleCallbacks here!");
                }

                break;

            case 3:
                // Type 3 hands the whole check, including reporting to the listener, to a task on
                // dispatcher queue "1".
                TaskDispatcher.getInstance().dispatch("1", new InstallCheckTask(adapter, requestId, placementId, resultListener));

                break;

            // Every other delay type, including 0 and 2, reports not installed at once.
            default:
                if (null != resultListener) {
                    resultListener.onResult(false);
                }

                break;
        }
    }

}
