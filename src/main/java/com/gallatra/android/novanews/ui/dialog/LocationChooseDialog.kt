/*
 * Lets the user pick one of two cities and passes the choice to a callback. The caller supplies
 * both cities through setCities before the dialog is shown, and init writes them into the two
 * rows. Tapping a row invokes onCitySelected with that city and then closes; the close button just
 * dismisses.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import com.gallatra.android.novanews.model.City
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import databinding.DialogLocationChooseBinding
import analytics.setClickListener

class LocationChooseDialog : BaseBindingDialogFragment<DialogLocationChooseBinding>() {
    /**
     * Stays null until setCities runs; tapping its row while null throws because of the non-null
     * assertion.
     */
    private var selectedCity1: City? = null
    var selectedCity2: City? = null
    var onCitySelected: ((City) -> Any?)? = null

    /** The choice's listener as the located-city handler calls it. */
    val onChooseListener: (City) -> Unit get() = { onCitySelected?.invoke(it) }

    override fun inflateBinding(): DialogLocationChooseBinding =
        DialogLocationChooseBinding.inflate(LayoutInflater.from(context))

    /**
     * Labels read "city, state". A city that was never set leaves its row's layout text unchanged.
     */
    override fun init() {
        selectedCity1?.let {
            binding?.cityName1?.text = "${it.cityName}, ${it.stateName}"
        }
        selectedCity2?.let {
            binding?.cityName2?.text = "${it.cityName}, ${it.stateName}"
        }
        // Back presses and outside touches won't close it, so only the close button or a choice
        // ends the dialog.
        isCancelable = false
    }

    override fun setupListeners() {
        binding?.let {
            it.actionClose.setClickListener {
                dismissAllowingStateLoss()
            }
            it.itemCity1.setClickListener {
                // The callback runs before dismissal, while the fragment is still attached.
                onCitySelected?.invoke(selectedCity1!!)
                dismissAllowingStateLoss()
            }
            it.itemCity2.setClickListener {
                onCitySelected?.invoke(selectedCity2!!)
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Must be called before the dialog's view is set up, because init reads both cities only once.
     */
    fun setCities(city1: City, city2: City) {
        this.selectedCity1 = city1
        this.selectedCity2 = city2
    }
}
