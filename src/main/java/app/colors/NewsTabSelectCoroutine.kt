/*
 * Waits 300 ms, then selects the news item in the bottom navigation.
 */
package app.colors

import app.resources.ResourceIds
import app.ui.binding.ActivityMainBinding
import com.gallatra.android.novanews.ui.MainActivity
import kotlinx.coroutines.delay

suspend fun newsTabSelectCoroutine(activity: MainActivity) {
    // Setting the selected item runs the navigation view's selection listener, as a tap would.
    delay(300)
    (activity.binding as ActivityMainBinding).navView.setSelectedItemId(
        ResourceIds.navigation_news
    )
}
