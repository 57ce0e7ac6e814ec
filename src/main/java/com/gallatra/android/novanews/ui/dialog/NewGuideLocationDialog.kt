/*
 * Builds a location-confirmation dialog whose message names the current city and shows that name
 * in a highlight colour. createBinding inflates the dialog layout as a generic ViewBinding.
 * initData casts it back to the concrete binding, formats the city into the message and wires the
 * two buttons.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import databinding.DialogNewGuideLocationBinding
import extensions.setClick
import app.location.CityLocator
import com.gallatra.android.novanews.R

class NewGuideLocationDialog : BaseBindingDialogFragment<ViewBinding>() {
    override fun initView() {}

    override fun createBinding(): ViewBinding {
        val inflate = DialogNewGuideLocationBinding.inflate(LayoutInflater.from(context))
        return inflate
    }

    override fun initData() {
        // The binding is held as a plain ViewBinding, so it is cast back to reach the views; when
        // it is null, setup stops without touching any view.
        val binding = this.binding as DialogNewGuideLocationBinding?
        if (binding == null) {
            return
        }
        val cityName = CityLocator.getCurrentCityDisplayName()
        // The city name fills the argument of the string resource, so its position inside the text
        // depends on the translation.
        val cityInfo = requireContext().getString(
            R.string.App_NewGuide_City_Confirm,
            cityName
        )
        val spannableString = SpannableString(cityInfo)
        // Highlight the city name inside the confirmation text
        val start = cityInfo.indexOf(cityName)
        // A result of -1 means the name is not in the message, and the text is then shown with no
        // colour.
        if (start != -1) {
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), com.gallatra.android.novanews.R.color.c5)),
                start,
                start + cityName.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        binding.tvLocationInfo.text = spannableString
        binding.tvOk.setClick {  }
        // Only the "no" button dismisses the dialog here.
        binding.tvNo.setClick { this.dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }
}
