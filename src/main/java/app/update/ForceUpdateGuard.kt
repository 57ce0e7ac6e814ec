package app.update

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.gallatra.android.novanews.ui.dialog.UpdateDialogFragment

/**
 * Keeps a forced update (key_force_update_version) in front: once installed, each screen that comes
 * to the front opens the update dialog, which a forced update can't close. An update that names
 * another package (key_force_update_pkg) and the splash (key_splash_class_name) are let pass.
 */
object ForceUpdateGuard : Application.ActivityLifecycleCallbacks {
    private var installed = false

    @JvmStatic
    fun install(context: Context) {
        if (installed) return
        installed = true
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        val store = UpdateStore.getMmkv()
        if (activity !is FragmentActivity || !store.containsKey("key_force_update_version")) return
        val pkg = store.decodeString("key_force_update_pkg").orEmpty()
        if (pkg.isNotEmpty() && pkg != activity.packageName) return
        if (activity.javaClass.name == store.decodeString("key_splash_class_name")) return
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager.findFragmentByTag(UpdateDialogFragment::class.java.name) == null) {
            UpdateDialogFragment().showDialog(fragmentManager)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
