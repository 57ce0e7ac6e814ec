/*
 * Wraps an ItemLatestRecordBinding in a RecyclerView holder whose item view is the binding's root.
 */
package app.adapter

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemLatestRecordBinding

class BindingViewHolder(val binding: ItemLatestRecordBinding) :
    RecyclerView.ViewHolder(binding.root)
