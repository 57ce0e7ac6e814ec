package com.gallatra.android.novanews.ui.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import app.callbacks.CallbackDispatcher
import app.location.CityLocator
import app.ui.actions.ActionLambda
import app.ui.binding.DialogLocationPermissionBinding
import app.ui.callbacks.CallbackDispatcher2
import app.util2.ViewUtils
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/**
 * Shown when Android will no longer ask for the location: tells why it is wanted and which city
 * shows meanwhile (kept current as the city is located); open hands the tap to the opener's
 * [callAction] or [callback], which open the settings; close runs [dismissAction].
 */
class LocationPermissionDialog : BaseBindingDialogFragment<DialogLocationPermissionBinding>() {

    var from = ""
    var topOffset = 0
    var callAction: ((View) -> Any?)? = null
    var callback: ((View) -> Any?)? = null
    var dismissAction: ((View) -> Any?)? = null

    override fun createBinding() = DialogLocationPermissionBinding.inflate(LayoutInflater.from(context))

    override fun init() {
        binding?.label?.text = CityLocator.getCurrentCityDisplayName()
        EventBusHolder.getBus().observeEvent(this, LocationEvent::class.java.name, Lifecycle.State.CREATED,
            Dispatchers.Main.immediate, false, ActionLambda(this, 19))
    }

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(tvOpen, CallbackDispatcher(this@LocationPermissionDialog, 26))
            ViewUtils.setClickListener(actionClose, CallbackDispatcher2(this@LocationPermissionDialog, 25))
        }
    }

    override fun onStart() {
        super.onStart()
        if (topOffset > 0) dialog?.window?.attributes = dialog?.window?.attributes?.apply {
            gravity = Gravity.TOP
            y = topOffset
        }
    }

    /** The open button: the opener goes on to the settings. */
    fun onClick(view: View) {
        callAction?.invoke(view)
        callback?.invoke(view)
        dismissAllowingStateLoss()
    }

    fun onButtonClick(view: View) = onClick(view)

    fun handleClick(view: View) = onClick(view)
}
