package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gallatra.android.novanews.R

/** activity_select_pic: the folder's name, the photo grid, the folder list over it, original size and confirm. */
class ActivitySelectPicBinding(root: View) : InflatedBinding(root) {
    val tvFolder: TextView = find(R.id.tv_folder)
    val rvPic: RecyclerView = find(R.id.rv_pic)
    val listAlbum: RecyclerView = find(R.id.list_album)
    val albumPanel: View = find(R.id.album_panel)
    val layoutOriginal: ItemPicSelectBinding = ItemPicSelectBinding(find(R.id.check_area))
    val tvOriginalSize: TextView = find(R.id.tv_original_size)
    val tvConfirm: TextView = find(R.id.tv_confirm)

    /** The folder list, as the panel's touch listener reads it. */
    @JvmField
    val firstList: RecyclerView = listAlbum

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivitySelectPicBinding =
            ActivitySelectPicBinding(inflateLayout(inflater, R.layout.activity_select_pic, null, false))
    }
}

typealias SelectPicBinding = ActivitySelectPicBinding

/** item_pic_select: a check mark and the area that toggles it (the original-size choice). */
class ItemPicSelectBinding(root: View) : InflatedBinding(root) {
    val checkArea: View = find(R.id.check_area)
    val ivCheck: ImageView = find(R.id.iv_check)
}

/** item_select_pic: one photo of the grid (or the camera) and its selection mark. */
class ItemSelectPicBinding(root: View) : InflatedBinding(root) {
    val ivPic: ImageView = find(R.id.iv_pic)
    val tvSelected: TextView = find(R.id.tv_selected)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemSelectPicBinding =
            ItemSelectPicBinding(inflateLayout(inflater, R.layout.item_select_pic, parent, attach))
    }
}

/** item_select_folder: a folder's cover, name and photo count. */
class ItemSelectFolderBinding(root: View) : InflatedBinding(root) {
    val ivCover: ImageView = find(R.id.iv_cover)
    val tvName: TextView = find(R.id.tv_name)
    val tvCount: TextView = find(R.id.tv_count)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemSelectFolderBinding =
            ItemSelectFolderBinding(inflateLayout(inflater, R.layout.item_select_folder, parent, attach))
    }
}

/** fragment_post_feed: the posts' list (as FavorNewsBinding) under the header and the entries row. */
typealias PostFeedBinding = FavorNewsBinding
