package photo

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemImageBinding

// Alternative custom ViewHolder for binding using ItemImageBinding
class AltBindingViewHolder(val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root)
