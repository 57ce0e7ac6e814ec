/*
 * Shows a list of image address strings in a RecyclerView, one rounded image per row. updatePhotos
 * swaps in a new list and lets DiffUtil report only the rows that changed. Binding loads each
 * entry with Glide into the row's single image view.
 */
package photo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.resources.LayoutIds
import app.ui.RoundedCornersTransform
import app.ui.binding.ItemPersonImgBinding
import com.bumptech.glide.Glide

class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by getItemCount and onBindViewHolder. Changing it directly sends no
     * adapter notification.
     */
    val photos = ArrayList<String>()

    fun updatePhotos(newPhotos: List<String>) {
        // Identity and content are both plain string equality, so an entry whose string changes is
        // reported as a removal plus an insertion, never as an in-place update.
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = photos.size

            override fun getNewListSize(): Int = newPhotos.size

            override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int,
            ): Boolean {
                return photos[oldItemPosition] == newPhotos[newItemPosition]
            }

            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int,
            ): Boolean {
                return photos[oldItemPosition] == newPhotos[newItemPosition]
            }
        }

        // The diff must be computed while photos still holds the old list, because the callback
        // reads it. The swap then happens before dispatching, so rebound rows see the new data.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        photos.clear()
        photos.addAll(newPhotos)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PhotoViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.item_person_img, parent, false)
                ?: throw NullPointerException("rootView")
        // The layout's root is the image view itself, so it is passed to the binding both as the
        // root and as the image.
        val itemView = view as AppCompatImageView
        return PhotoViewHolder(ItemPersonImgBinding(itemView,itemView))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // The cast holds because onCreateViewHolder builds only PhotoViewHolder, whatever the view
        // type.
        val photoViewHolder = holder as PhotoViewHolder
        Glide.with(photoViewHolder.binding.image.context)
            .load(photos[position])
            .transform(RoundedCornersTransform(photoViewHolder.binding.image.context, 0, 0, 0, 30))
            .into(photoViewHolder.binding.image)
    }

    override fun getItemCount(): Int = photos.size

    class PhotoViewHolder(val binding: ItemPersonImgBinding) : RecyclerView.ViewHolder(binding.root)
}
