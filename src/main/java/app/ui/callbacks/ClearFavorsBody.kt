package app.ui.callbacks

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.gallatra.android.novanews.ui.settings.LocationSettingFragment

/**
 * The location dialog's open button, by kind: 2 (CallbackDispatcher2 2, the location that Android no
 * longer asks for) opens the app's settings page from LocationSettingFragment.
 */
class ClearFavorsBody(private val target: Any, private val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        when (kind) {
            2 -> {
                val fragment = target as LocationSettingFragment
                fragment.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", fragment.requireContext().packageName, null))
                )
            }
        }
        return Unit
    }
}
