package photo

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemPersonBinding

// Custom ViewHolder for binding
class BindingViewHolder(val binding: ItemPersonBinding) : RecyclerView.ViewHolder(binding.root)
