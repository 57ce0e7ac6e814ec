/*
 * Runnable that, depending on a stored index, either asks the bottom navigation to switch through
 * the event bus or starts a coroutine task for the activity. Both fields are fixed in the
 * constructor and run changes neither, so each call repeats the same branch.
 */
package app.colors;

import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent;
import com.gallatra.android.novanews.ui.MainActivity;

import eventbus.EventBus;
import eventbus.EventBusHolder;


import js.i_2;
import js.z0_2;

import kotlin.coroutines.CoroutineContext;

import app.util2.NewsCoroutineScopes;

/**
 * Index 0 posts SwitchNavBottomEvent(1) only when homeFragment exists; any other index starts
 * MainActivity.LifecycleTask in the activity's lifecycle scope.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;

    public final int index;

    /**
     * The index picks the branch in run: 0 means the navigation event, and every other value,
     * negative ones included, means the coroutine task.
     */
    public MainActivityTask(MainActivity mainActivity, int i) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        LifecycleCoroutineScopeImpl lifecycleCoroutineScopeImpl;
        MainActivity mainActivity = this.activity;
        switch (this.index) {
            case 0:
                if (mainActivity.homeFragment != null) {
                    SwitchNavBottomEvent switchNavBottomEvent = new SwitchNavBottomEvent(1);
                    EventBusHolder eventBusHolder = EventBusHolder.INSTANCE;
                    EventBus eventBus = (EventBus) EventBusHolder.getBus();
                    // When no bus is available, the event is dropped and run returns without any
                    // effect.
                    if (eventBus != null) {
                        EventBus.postEvent(SwitchNavBottomEvent.class, "T::class.java.name", eventBus, false, switchNavBottomEvent);
                        return;
                    }
                    return;
                }
                return;
            default:
                boolean launched = MainActivity.isLaunched;
                // The scope is taken from the activity itself, where MainActivityCallback uses the
                // view model's scope.
                lifecycleCoroutineScopeImpl = androidx.lifecycle.u_2.a(mainActivity);
                // Adding NewsCoroutineScopes.exceptionHandler to z0_2.b puts that handler in the
                // task's context.
                i_2.c(lifecycleCoroutineScopeImpl, CoroutineContext.Element.DefaultImpls.plus(z0_2.b, NewsCoroutineScopes.exceptionHandler), null, new MainActivity.LifecycleTask(mainActivity, null), 2);
                return;
        }
    }
}
