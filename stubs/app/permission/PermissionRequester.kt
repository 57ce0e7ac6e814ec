// Stand-in for the runtime-permission request library (not served): asks Android for the
// permissions not yet granted, through the activity's result registry, and reports the outcome
// to a permission.AdEventListener.
package app.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger
import permission.AdEventListener

class PermissionRequester(private val activity: Activity?) {

    private val permissions = ArrayList<String>()

    fun permission(vararg names: String) = apply { permissions.addAll(names) }

    fun addPermission(vararg names: String) = permission(*names)

    fun request(vararg names: String) = permission(*names)

    /**
     * Reports at once when every permission is granted; otherwise asks for the others, then
     * reports the granted ones (if any) and the refused ones (if any).
     */
    fun request(callback: AdEventListener) {
        val context = activity ?: return
        val missing = permissions.filterNot { isGranted(context, it) }
        if (missing.isEmpty()) {
            callback.onGranted(ArrayList(permissions), true)
            return
        }
        val registry = (context as? ComponentActivity)?.activityResultRegistry ?: return
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = registry.register(
            "permission_requester_" + nextKey.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val granted = permissions.filter { result[it] == true || isGranted(context, it) }
            val refused = permissions.filterNot { it in granted }
            if (granted.isNotEmpty()) callback.onGranted(ArrayList(granted), refused.isEmpty())
            if (refused.isNotEmpty()) {
                val doNotAskAgain = refused.none { ActivityCompat.shouldShowRequestPermissionRationale(context, it) }
                callback.onDenied(ArrayList(refused), doNotAskAgain)
            }
        }
        launcher.launch(missing.toTypedArray())
    }

    fun callback(callback: AdEventListener) = request(callback)

    companion object {
        private val nextKey = AtomicInteger()

        @JvmStatic
        fun isGranted(context: Context, vararg names: String): Boolean =
            names.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

        @JvmStatic
        fun hasPermissions(context: Context, vararg names: String): Boolean = isGranted(context, *names)
    }
}
