/*
 * Holds a RecommendedTopicsBinding as a RecyclerView row and exposes the binding for adapters to
 * fill.
 */
package app.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecommendedTopicsBinding

class BasicBindingHolder(val binding: RecommendedTopicsBinding) : RecyclerView.ViewHolder(binding.root)
