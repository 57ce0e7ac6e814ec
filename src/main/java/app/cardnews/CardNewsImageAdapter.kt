/*
 * Shows a card's pictures in a RecyclerView, loading each address with Glide into a rounded image.
 * submitPhotos replaces the list and lets DiffUtil send only the changes. Each holder keeps its
 * last bound address and position, so the single click listener set at creation reads current
 * values at tap time.
 */
package app.cardnews

import app.util2.ViewUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.RoundedCornersTransform
import app.ui.binding.ItemCardNewsImgBinding
import app.ui.listeners.ActionDispatcher
import com.bumptech.glide.Glide

/** A card news picture tapped: its address and its place in the card. */
typealias SelectCallback = (String, Int) -> Unit

class CardNewsImageAdapter(val onImageClick: SelectCallback) : RecyclerView.Adapter<CardNewsImageAdapter.PhotoViewHolder>() {
    val photoUrls = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val binding = ItemCardNewsImgBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PhotoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        holder.bind(photoUrls[position], position)
    }

    override fun getItemCount(): Int {
        return photoUrls.size
    }

    fun submitPhotos(newPhotos: List<String>) {
        // Both checks compare address strings, so a picture counts as the same item only when its
        // address is equal; a changed address becomes a removal plus an insertion.
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = photoUrls.size
            override fun getNewListSize(): Int = newPhotos.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return photoUrls[oldItemPosition] == newPhotos[newItemPosition]
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return photoUrls[oldItemPosition] == newPhotos[newItemPosition]
            }
        }
        // The diff is computed while photoUrls still holds the old list, since the callback reads
        // it; clearing first would make the old size 0. calculateDiff runs on the calling thread.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        photoUrls.clear()
        photoUrls.addAll(newPhotos)
        diffResult.dispatchUpdatesTo(this)
    }

    inner class PhotoViewHolder(val binding: ItemCardNewsImgBinding): RecyclerView.ViewHolder(binding.root) {
        var bindPosition: Int = 0
        var imageUrl: String = ""

        /** The bound picture and its place, as the click handler reads them. */
        val imageItem get() = imageUrl
        /**
         * Falls back to the last bound position when the holder has no adapter position, for
         * example while it is being removed.
         */
        val imageIndex get() = adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: bindPosition

        init {
            // Image click listener
            ViewUtils.setOnClick(binding.ivCover, ActionDispatcher(2, this@CardNewsImageAdapter, this))
        }

        fun bind(imageUrl: String, position: Int) {
            this.bindPosition = position
            this.imageUrl = imageUrl

            binding.ivCover.run {
                Glide
                    .with(context)
                    .load(imageUrl)
                    .transform(RoundedCornersTransform(context))
                    .into(this)
            }
        }
    }
}
