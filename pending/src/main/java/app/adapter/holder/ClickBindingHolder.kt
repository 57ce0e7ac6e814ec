package app.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.callbacks.CityFollowCallback
import app.ui.binding.ClickItemBinding

/**
 * 一个一体化点击视图的Holder
 */
class ClickBindingHolder(val binding: ClickItemBinding, val onClickListener: CityFollowCallback) : RecyclerView.ViewHolder(binding.root)
