/*
 * Moves a MainActivity to its video tab after handing a timestamp to its HomeVideoFragment, and
 * sets the fragment's enterSource to "Push" only when fromPush is true.
 */
package app.colors;

import app.ui.binding.ActivityMainBinding;

import com.gallatra.android.novanews.ui.MainActivity;
import com.gallatra.android.novanews.ui.home.video.HomeVideoFragment;

import app.resources.ResourceIds;

public final class PushVideoRunnable implements Runnable {
    public final boolean fromPush;
    public final MainActivity activity;
    public final long timestamp;

    public PushVideoRunnable(MainActivity mainActivity, long timestamp, boolean fromPush) {
        this.activity = mainActivity;
        this.timestamp = timestamp;
        this.fromPush = fromPush;
    }

    @Override
    public final void run() {
        HomeVideoFragment homeVideoFragment = this.activity.homeVideoFragment;
        // Nothing happens, not even the tab switch, while the activity has no video fragment.
        if (homeVideoFragment != null) {
            boolean fromPush = this.fromPush;
            MainActivity mainActivity = this.activity;
            long timestamp = this.timestamp;
            // With fromPush false, any earlier enterSource value is left as it was.
            if (fromPush) {
                homeVideoFragment.enterSource = "Push";
            }
            homeVideoFragment.pendingTimestamp = timestamp;
            // When the fragment is not ready, only pendingTimestamp changes and refresh is not
            // called.
            if (homeVideoFragment.isReady) {
                homeVideoFragment.refresh();
            }
            ((ActivityMainBinding) mainActivity.getBinding()).bottomNavigation.setSelectedItemId(ResourceIds.navigation_video);
            ((ActivityMainBinding) mainActivity.getBinding()).bottomNavigation.performClick();
        }
    }
}
