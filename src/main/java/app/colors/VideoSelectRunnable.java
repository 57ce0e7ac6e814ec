/*
 * Moves a MainActivity to its video tab. It always sets the HomeVideoFragment's enterSource to
 * "Push" and stores the timestamp, and it refreshes the fragment only when the fragment is ready.
 * It then selects and clicks the video navigation item and finally calls selectTab for it with
 * true.
 */
package app.colors;

import app.ui.binding.ActivityMainBinding;

import com.gallatra.android.novanews.ui.MainActivity;
import com.gallatra.android.novanews.ui.home.video.HomeVideoFragment;

import app.resources.ResourceIds;

public final class VideoSelectRunnable implements Runnable {
    public final MainActivity activity;
    public final long timestamp;

    public VideoSelectRunnable(MainActivity mainActivity, long timestamp) {
        this.activity = mainActivity;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        HomeVideoFragment homeVideoFragment = this.activity.homeVideoFragment;
        // Without a video fragment, none of these steps runs, including the tab switch.
        if (homeVideoFragment != null) {
            MainActivity mainActivity = this.activity;
            long timestamp = this.timestamp;
            homeVideoFragment.enterSource = "Push";
            homeVideoFragment.pendingTimestamp = timestamp;
            if (homeVideoFragment.isReady) {
                homeVideoFragment.refresh();
            }
            ((ActivityMainBinding) mainActivity.getBinding()).bottomNavigation.setSelectedItemId(ResourceIds.navigation_video);
            ((ActivityMainBinding) mainActivity.getBinding()).bottomNavigation.performClick();
            mainActivity.selectTab(ResourceIds.navigation_video, true);
        }
    }
}
