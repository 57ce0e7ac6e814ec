/*
 * Lists bonus point entries on top of a base list fragment, which gets its title, empty-state icon
 * and a BonusPointAdapter from here. The paged data comes from a BonusPointsViewModel scoped to
 * this fragment. Each batch of loaded models replaces the adapter's records and redraws the whole
 * list.
 */
package com.gallatra.android.novanews.ui.task.points

import adapters.BonusPointAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.PagedViewModel
import com.gallatra.android.novanews.network.rsp.BonusPoint
import com.gallatra.android.novanews.ui.base.BaseListFragment
import pointsmodel.BonusPointsViewModel
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes

class BonusPointsFragment: BaseListFragment<BonusPoint>() {
    override fun getTitleRes() = StringRes.App_Tasks39
    override fun getEmptyIconRes() = DrawableRes.coins_no
    override fun createAdapter(): RecyclerView.Adapter<*> = BonusPointAdapter()
    /**
     * ViewModelProvider(this) keeps one model per fragment, so the model survives configuration
     * changes.
     */
    override fun createViewModel(): PagedViewModel<BonusPoint> = ViewModelProvider(this).get(BonusPointsViewModel::class.java)


    override fun onModelsLoaded(models: List<BonusPoint>) {
        (adapter as BonusPointAdapter?)?.let {
            it.records.clear()
            it.records.addAll(models)
            it.notifyDataSetChanged()
        }

    }
}
