package app.launch

import com.gallatra.android.novanews.ui.MainActivity

/** Whether the app's launch has gone through: the main screen was created and has shown. */
object LaunchState {
    @JvmStatic
    fun isReady(): Boolean = MainActivity.isLaunched && !MainActivity.isLaunching
}
