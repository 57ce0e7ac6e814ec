/*
 * Uses the shared close-only binding inflated with its own layout, and listens on the event bus
 * for location events while the dialog is at least created. The observation is registered in init
 * with this dialog as lifecycle owner, so it is tied to the dialog's lifecycle; the close button
 * gets its own handler.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import app.callbacks.ActionDispatcher
import app.ui.binding.DialogCloseOnlyBinding
import app.ui.callbacks.CallbackDispatcher
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.core.eventbus.LocationEvent
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import eventbus.EventBusHolder
import kotlinx.coroutines.Dispatchers

/** Shown while the reader's network is in another region than the city: closes once the city is located. */
class LocationGuideIpDifferentDialog : BaseBindingDialogFragment<DialogCloseOnlyBinding>() {

    override fun createBinding() = DialogCloseOnlyBinding.inflate(LayoutInflater.from(context), R.layout.dialog_location_guide_ip_different)

    override fun init() {
        // Keyed by the event class's name and delivered on Main.immediate, so events posted from
        // the main thread are handled without reposting.
        EventBusHolder.getBus().observeEvent(this, LocationEvent::class.java.name, Lifecycle.State.CREATED,
            Dispatchers.Main.immediate, false, ActionDispatcher(this, 22))
    }

    override fun initListener() {
        ViewUtils.setClickListener(binding?.actionClose, CallbackDispatcher(this, 27))
    }
}
