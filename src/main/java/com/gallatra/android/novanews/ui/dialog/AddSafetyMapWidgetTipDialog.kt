/*
 * Fills the description with locationName, which ActionSupplier 8 yields when initView first reads
 * it; the add tap goes to CallbackDispatcher 22 and the close tap to ActionDispatcher 19.
 */
package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.actions.ActionSupplier
import app.callbacks.ActionDispatcher
import app.ui.binding.DialogAddSafetyMapWidgetTipBinding
import app.ui.callbacks.CallbackDispatcher
import app.util2.ViewUtils
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/** Offers the safety map widget of the place in EX_KEY_LOCATION_NAME (else the current city); add pins it. */
class AddSafetyMapWidgetTipDialog : BaseBindingDialogFragment<DialogAddSafetyMapWidgetTipBinding>() {

    /**
     * Lazy with ActionSupplier 8 as its initializer, so the name is worked out at most once per
     * dialog instance.
     */
    val locationName by lazy(ActionSupplier(this, 8))

    override fun createBinding() = DialogAddSafetyMapWidgetTipBinding.inflate(LayoutInflater.from(context))

    override fun initView() {
        binding?.tvDesc?.text = getString(R.string.App_Safety_Map_Widget_Tip, locationName)
    }

    override fun initListener() {
        binding?.run {
            ViewUtils.setClickListener(tvAdd, CallbackDispatcher(this@AddSafetyMapWidgetTipDialog, 22))
            ViewUtils.setClickListener(actionClose, ActionDispatcher(this@AddSafetyMapWidgetTipDialog, 19))
        }
    }
}
