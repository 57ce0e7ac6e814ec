package app.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder protected constructor() :
    RecyclerView.ViewHolder(missingItemView<View>())

// Hands a null item view to the super constructor, which rejects it at runtime.
@Suppress("UNCHECKED_CAST")
private fun <T> missingItemView(): T = null as T
