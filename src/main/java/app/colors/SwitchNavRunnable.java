/*
 * Posts a SwitchNavBottomEvent built with 1 through the bus from EventBusHolder.getBus. It does so
 * only when the activity has a home fragment and the bus is non-null. Both switch branches do the
 * same thing, so the index chosen at construction does not change the result.
 */
package app.colors;

import com.gallatra.android.novanews.core.eventbus.SwitchNavBottomEvent;
import com.gallatra.android.novanews.ui.MainActivity;

import eventbus.EventBus;
import eventbus.EventBusHolder;


public final class SwitchNavRunnable implements Runnable {
    public final MainActivity activity;

    public final int index;

    public SwitchNavRunnable(MainActivity mainActivity, int i) {
        this.index = i;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        switch (this.index) {
            case 0:
                // With no home fragment, run returns without looking up the bus.
                if (mainActivity.homeFragment != null) {
                    SwitchNavBottomEvent switchNavBottomEvent = new SwitchNavBottomEvent(1);
                    EventBusHolder eventBusHolder = EventBusHolder.INSTANCE;
                    EventBus eventBus = (EventBus) EventBusHolder.getBus();
                    // A null bus drops the event; nothing here keeps it for later.
                    if (eventBus != null) {
                        EventBus.postEvent(SwitchNavBottomEvent.class, "T::class.java.name", eventBus, false, switchNavBottomEvent);
                    }
                    return;
                }
                return;
            default:
                // The default branch repeats case 0 step for step, each with its own new event
                // object.
                if (mainActivity.homeFragment != null) {
                    SwitchNavBottomEvent switchNavBottomEvent2 = new SwitchNavBottomEvent(1);
                    EventBusHolder eventBusHolder2 = EventBusHolder.INSTANCE;
                    EventBus eventBus2 = (EventBus) EventBusHolder.getBus();
                    if (eventBus2 != null) {
                        EventBus.postEvent(SwitchNavBottomEvent.class, "T::class.java.name", eventBus2, false, switchNavBottomEvent2);
                    }
                    return;
                }
                return;
        }
    }
}
