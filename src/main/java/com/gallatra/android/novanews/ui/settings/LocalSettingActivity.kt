/*
 * Shows LocationSettingFragment as the whole content, inside a FrameLayout built in code instead
 * of an inflated layout. The fragment is added once, and on finish the activity reads the
 * fragment's restartNeeded flag to decide whether to post RestartAppCommand. The launcher puts the
 * LocationSettingFrom constant's name into the intent.
 */
package com.gallatra.android.novanews.ui.settings

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import app.actions.ActionSupplier
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.RestartAppCommand
import com.gallatra.android.novanews.ui.base.BaseActivity
import eventbus.EventBusHolder

/**
 * The location setting's page: LocationSettingFragment under the title bar. "EX_KEY_FROM" names
 * the page that opened it (a LocationSettingFrom). A new country restarts the app when it closes.
 */
class LocalSettingActivity : BaseActivity<ViewBinding>() {

    /**
     * The supplier runs on the first read, for example when the fragment reads it through
     * requireActivity(). The cast only asserts that the supplier returns a LocationSettingFrom.
     */
    @Suppress("UNCHECKED_CAST")
    val from: Lazy<LocationSettingFragment.LocationSettingFrom> =
        lazy(ActionSupplier(this, 2) as () -> LocationSettingFragment.LocationSettingFrom)

    /**
     * The fragment is looked up by container id on each read, so after recreation this returns the
     * fragment the manager restored. It is null before the first add.
     */
    private val fragment get() = supportFragmentManager.findFragmentById(R.id.fragment_content) as LocationSettingFragment?

    override fun createBinding(contentContainer: ViewGroup?): ViewBinding {
        // This id must match the one used by add and findFragmentById.
        val container = FrameLayout(this).apply { id = R.id.fragment_content }
        return ViewBinding { container }
    }

    override fun init() {
        setTitle(getString(R.string.App_Setting_Location))
        // The null check keeps a recreated activity from adding a second fragment over the
        // restored one. commitNow makes the fragment findable at once.
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_content, LocationSettingFragment().apply { arguments = bundleOf("EX_KEY_HAS_TITLE" to true) })
                .commitNow()
        }
    }

    override fun bindViews() {}

    override fun finish() {
        // The flag is read before super.finish() so that the restart command is posted while the
        // fragment is still attached.
        if (fragment?.restartNeeded == true) EventBusHolder.getBus().post(false, RestartAppCommand::class.java.name, RestartAppCommand())
        super.finish()
    }

    object Launcher {
        /**
         * The enum constant's name is passed as a String, not as the enum itself.
         */
        fun start(activity: Activity, from: LocationSettingFragment.LocationSettingFrom) =
            activity.startActivity(Intent(activity, LocalSettingActivity::class.java).putExtra("EX_KEY_FROM", from.name))
    }

    companion object {
        fun start(activity: Activity, from: LocationSettingFragment.LocationSettingFrom) = Launcher.start(activity, from)
    }
}
