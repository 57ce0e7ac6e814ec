package com.gallatra.android.novanews.ui.dialog

import android.view.LayoutInflater
import app.ui.binding.CityNoFindBinding
import app.ui.listeners.ViewActionListener
import app.util2.ViewUtils
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment

/** Tells of a city that the search can't find: its name, why it is wanted (required) and a contact. */
class SearchCityNoFindDialog : BaseBindingDialogFragment<CityNoFindBinding>() {

    /** Hears a sent report: the city's name, the reason and the reader's contact. */
    var onClickSubmitReport: ((String, String, String) -> Unit)? = null
    val submitListener get() = onClickSubmitReport

    override fun createBinding() = CityNoFindBinding.inflate(LayoutInflater.from(context))

    override fun initListener() {
        val binding = binding ?: return
        ViewUtils.setOnClick(binding.actionSubmit, ViewActionListener(8, binding, this))
        ViewUtils.setOnClick(binding.ivClose) { dismissAllowingStateLoss() }
    }
}
