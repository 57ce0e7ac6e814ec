package app.ui.actions

import android.content.Context
import android.graphics.Bitmap

import androidx.recyclerview.widget.RecyclerView

import app.news.home.NewsItemActionHandler
import app.ui.binding.NewsImageBinding

class ImageViewHolder(
    private val context: Context,
    val binding: NewsImageBinding,
    private val onClickListener: NewsItemActionHandler
) : RecyclerView.ViewHolder(binding.root) {


    private var bitmap: Bitmap? = null
    var  label: String =""
    private var displayMode = -1
    private val activeMode= 1
    val updateAction = LayoutRunnable(this,0)


    /**
     * Acts only when displayMode differs from activeMode. It starts at -1, so the first call
     * recycles the held bitmap and clears the view, and later calls do nothing.
     */
    fun resetImage(){
        if (displayMode!=activeMode) {
            displayMode = activeMode
            if (bitmap != null && !bitmap!!.isRecycled) {
                bitmap.toString()
                bitmap?.recycle()
            }
            binding.image.setImageBitmap(null)
        }
    }

    // What NewsDetailAdapter keeps of the row's picture:
    /** The picture's address as last bound; a new one drops the measured height. */
    var imageUrl: String = ""
    /** The picture's measured height, -1 until it is known. */
    var imageHeight: Int = -1
    /** The page's click handler (NewsImageClickListener). */
    val clickListener: NewsItemActionHandler get() = onClickListener
}
