/*
 * Shows the local tab's badge, in badgeColor, only while CityLocator reports that the location was
 * not modified from My.
 */
package app.colors

import androidx.core.content.ContextCompat
import app.location.CityLocator
import app.resources.ResourceIds
import app.ui.binding.ActivityMainBinding
import com.gallatra.android.novanews.R.color as ColorRes
import com.gallatra.android.novanews.ui.MainActivity

fun navBadgeUpdateCoroutine(activity: MainActivity) {
    // getOrCreateBadge makes the badge on the first call and returns that same badge afterwards.
    val badge = (activity.binding as ActivityMainBinding).navView.getOrCreateBadge(ResourceIds.navigation_local)
    // The visibility is kept on the activity first and then applied from that field.
    activity.showLocalBadge = !CityLocator.isLocationModifiedFromMy()
    badge.backgroundColor = ContextCompat.getColor(activity, ColorRes.badgeColor)
    badge.isVisible = activity.showLocalBadge

}
