package diff

import androidx.recyclerview.widget.DiffUtil
import com.gallatra.android.novanews.model.ParagraphModel

/**
 * The news detail's rows: a row is the same row while it is the same model (the models are data
 * classes, so an equal one counts); partial updates go through payloads instead.
 */
class ParagraphDiffCallback : DiffUtil.ItemCallback<ParagraphModel>() {
    override fun areItemsTheSame(oldItem: ParagraphModel, newItem: ParagraphModel): Boolean =
        oldItem === newItem || oldItem == newItem

    override fun areContentsTheSame(oldItem: ParagraphModel, newItem: ParagraphModel): Boolean = oldItem == newItem
}
