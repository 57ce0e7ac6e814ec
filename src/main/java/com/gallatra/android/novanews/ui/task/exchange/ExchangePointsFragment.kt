/*
 * Lists exchange records on top of a base list fragment, which gets its title, empty-state icon
 * and an ExchangeRecordAdapter from here. The paged data comes from an ErrorHandler model scoped
 * to this fragment. Each batch of loaded models replaces the adapter's records and redraws the
 * whole list.
 */
package com.gallatra.android.novanews.ui.task.exchange

import app.adapter.ExchangeRecordAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.PagedViewModel
import com.gallatra.android.novanews.network.rsp.ExchangeRecord
import com.gallatra.android.novanews.ui.base.BaseListFragment
import exchangemodel.ErrorHandler
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes

class ExchangePointsFragment: BaseListFragment<ExchangeRecord>() {
    override fun getTitleRes() = StringRes.App_Tasks38
    override fun getEmptyIconRes() = DrawableRes.commerce_no
    override fun createAdapter(): RecyclerView.Adapter<*> = ExchangeRecordAdapter()
    /**
     * ViewModelProvider(this) keeps one model per fragment, so the model survives configuration
     * changes.
     */
    override fun createViewModel(): PagedViewModel<ExchangeRecord> = ViewModelProvider(this).get(ErrorHandler::class.java)


    override fun onModelsLoaded(models: List<ExchangeRecord>) {
        (adapter as ExchangeRecordAdapter?)?.let {
            it.records.clear()
            it.records.addAll(models)
            it.notifyDataSetChanged()
        }

    }
}
