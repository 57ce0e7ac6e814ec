/*
 * Shows one lottery's draws through BaseListFragment, with a paged LotteryListViewModel built for
 * the type read from the arguments. Each loaded batch replaces draws, and the inline adapter then
 * redraws every row. Each row shows the fragment's lottery name together with that draw's contest
 * number, date and prize.
 */
package com.gallatra.android.novanews.ui.home.br

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.model.reaction.LotteryListViewModel
import app.model.reaction.PagedViewModel
import app.ui.binding.LotteryItemBinding
import app.ui.fragmentactions.FragmentActionHandler
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.model.LotteryData
import com.gallatra.android.novanews.ui.base.BaseListFragment

/** One lottery's draws, page by page (LotteryListViewModel, /api/localization/br/lotteryList). */
class LotteryListFragment : BaseListFragment<LotteryData>() {

    val lotteryName: String get() = FragmentActionHandler(this, 15).invoke() as String
    /**
     * Bundle.getInt gives 0 when the key is absent, and the elvis gives 0 when there are no
     * arguments.
     */
    val lotteryType: Int get() = arguments?.getInt("arg_lottery_type") ?: 0
    /**
     * The adapter's only data, replaced as a whole by onModelsLoaded.
     */
    val draws = ArrayList<LotteryData>()

    override fun getTitleRes() = R.string.App_News_NoneData
    override fun getEmptyIconRes() = R.drawable.no_news

    override fun createAdapter(): RecyclerView.Adapter<*> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = draws.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = LotteryItemBinding.inflate(LayoutInflater.from(parent.context), parent)
            // The row binding is stored in the item view's tag, so onBindViewHolder can get it
            // back without a holder subclass.
            return object : RecyclerView.ViewHolder(binding.root) {}.also { it.itemView.tag = binding }
        }
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView.tag as LotteryItemBinding
            // Every row shows the same name, taken from the fragment and not from the draw.
            row.lotteryType.text = lotteryName
            row.contestNumber.text = draws[position].contestNumber
            row.drawDate.text = draws[position].drawDate
            row.prizeAmount.text = draws[position].prizeAmount
        }
    }

    /**
     * A factory is needed because the view model takes lotteryType in its constructor. The
     * provider reuses the instance in this fragment's store, so the factory runs only on the first
     * request.
     */
    override fun createViewModel(): PagedViewModel<LotteryData> = ViewModelProvider(this, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LotteryListViewModel(lotteryType) as T
    })[LotteryListViewModel::class.java]

    override fun onModelsLoaded(models: List<LotteryData>) {
        draws.clear()
        draws.addAll(models)
        // The whole data set changes, so every row is redrawn.
        adapter?.notifyDataSetChanged()
    }
}
