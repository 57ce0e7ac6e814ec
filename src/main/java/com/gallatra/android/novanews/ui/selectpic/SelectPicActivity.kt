package com.gallatra.android.novanews.ui.selectpic

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.action.ActivityResultHandler
import app.action.ClickDispatcher
import app.action.MediaPermissionHandler
import app.action.ResultProvider
import app.action.SelectPicCallbacks
import app.action.SelectPicTouchListener
import app.action.SwitchFunction0
import app.action.SwitchFunction1
import app.action.ViewActionHandler
import app.action.ViewProvider
import app.action.loadData
import app.permission.PermissionRequester
import app.ui.binding.ActivitySelectPicBinding
import app.ui.binding.ItemSelectFolderBinding
import app.ui.binding.ItemSelectPicBinding
import app.ui.listeners.ActionDispatcher
import app.ui.listeners.ActionHandler
import app.util2.ViewUtils
import com.bumptech.glide.Glide
import com.gallatra.android.novanews.R
import com.gallatra.android.novanews.ui.base.BaseActivity
import com.gallatra.android.novanews.ui.dialog.ReadMediaImagesPermissionDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Picks a post's photos: the device's photos newest first, by folder, a camera cell first; up to
 * nine (or one, with ex_key_is_single), optionally at their original size. The result carries
 * ex_key_list (the picked uris, the camera's photo last) and ex_key_is_original.
 */
class SelectPicActivity : BaseActivity<ActivitySelectPicBinding>() {

    /** Every photo, newest first, and the photos of each folder (by its path). */
    val allPhotos = ArrayList<Uri>()
    val folderMap = LinkedHashMap<String, MutableList<Uri>>()

    /** The folder list: (path, cover, count), the first for all photos (path ""). */
    val folders = ArrayList<Triple<String, Uri, Int>>()
    var currentFolder = ""
    val photos = ArrayList<Uri>()
    val selectedUris = ArrayList<Uri>()

    val singleSelect: Lazy<Boolean> = lazy { SwitchFunction0(this, 0)() as Boolean }
    val picAdapter: Lazy<PicAdapter> = lazy { ViewProvider(this, 0).invoke() as PicAdapter }
    val folderAdapter: FolderAdapter by lazy { ResultProvider(this, 0).invoke() as FolderAdapter }

    /** The photo taken with the camera, and its file. */
    var mCameraUri: Uri? = null
    var mMCameraFile: File? = null
    val cameraUri: Uri? get() = mCameraUri

    /** A photo taken: the grid reads the device's photos again. */
    val mTakePictureLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { ActivityResultHandler(this, 0).onActivityResult(it) }

    /** Where a press on the folder panel began (-1: none), to tell a tap outside the list. */
    @JvmField
    var touchDownTime = -1L
    @JvmField
    var touchDownX = 0f
    @JvmField
    var touchDownY = 0f

    override fun createBinding(contentContainer: ViewGroup?): ActivitySelectPicBinding = ActivitySelectPicBinding.inflate(layoutInflater)

    override fun init() {
        setTitle(getString(R.string.App_Post_27))
        binding.rvPic.adapter = picAdapter.value
        binding.listAlbum.adapter = folderAdapter
        binding.layoutOriginal.root.visibility = if (singleSelect.value) View.GONE else View.VISIBLE
        binding.tvOriginalSize.visibility = binding.layoutOriginal.root.visibility
        binding.tvConfirm.visibility = binding.layoutOriginal.root.visibility
        if (PermissionRequester.isGranted(this, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE)) {
            lifecycleScope.launch { loadImages() }
        } else {
            ReadMediaImagesPermissionDialog().showDialog(supportFragmentManager, MediaPermissionHandler(this))
        }
    }

    override fun bindViews() {
        ViewUtils.setClickListener(binding.tvConfirm, ClickDispatcher(this, 0))
        ViewUtils.setClickListener(binding.tvFolder, ActionDispatcher(1, binding, this))
        ViewUtils.setClickListener(binding.layoutOriginal.checkArea, SwitchFunction1(0, this, binding.layoutOriginal))
        binding.albumPanel.setOnTouchListener(SelectPicTouchListener(binding, this))
    }

    fun getViewBinding(): ActivitySelectPicBinding = binding

    /** Whether the original-size mark is on (the check area's tag). */
    fun isChecked(): Boolean = binding.layoutOriginal.checkArea.tag == true

    fun isOriginal(): Boolean = isChecked()

    /** Reads the device's photos and their folders. */
    suspend fun loadImage() = withContext(Dispatchers.IO) {
        folders.clear()
        app.action.loadImage(this, this@SelectPicActivity, folders)
    }

    suspend fun loadImages() = loadData()

    suspend fun loadPictures() = loadData()

    /** Shows the chosen folder's photos, the camera cell first. */
    fun updatePhotoList() {
        photos.clear()
        photos.addAll(if (currentFolder.isEmpty()) allPhotos else folderMap[currentFolder].orEmpty())
        picAdapter.value.notifyDataSetChanged()
        folderAdapter.notifyDataSetChanged()
    }

    fun showFolderList(show: Boolean) {
        binding.albumPanel.visibility = if (show) View.VISIBLE else View.GONE
        binding.listAlbum.visibility = binding.albumPanel.visibility // the folder button reads the list's (ActionDispatcher 1)
    }

    fun showAlbumList(show: Boolean) = showFolderList(show)

    fun setPanelVisible(show: Boolean) = showFolderList(show)

    /** Hands the picked photos (and the camera's) back. */
    fun confirmSelection() {
        val list = ArrayList(selectedUris)
        mCameraUri?.let { list.add(it) }
        if (list.isNotEmpty()) {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EX_KEY_LIST, list).putExtra(EX_KEY_IS_ORIGINAL, isOriginal()))
        }
        finish()
    }

    class PicViewHolder(val binding: ItemSelectPicBinding) : RecyclerView.ViewHolder(binding.root) {
        /** The cell's photo; null for the camera cell. */
        var uri: Uri? = null
    }

    inner class PicAdapter : RecyclerView.Adapter<PicViewHolder>() {
        override fun getItemCount() = photos.size + 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PicViewHolder(ItemSelectPicBinding.inflate(layoutInflater, parent, false)).also {
                ViewUtils.setClickListener(it.itemView, ActionHandler(1, it, this@SelectPicActivity))
            }

        override fun onBindViewHolder(holder: PicViewHolder, position: Int) {
            val uri = if (position == 0) null else photos[position - 1]
            holder.uri = uri
            if (uri == null) holder.binding.ivPic.setImageResource(R.drawable.posting_no_image)
            else Glide.with(holder.binding.ivPic).load(uri).into(holder.binding.ivPic)
            val index = selectedUris.indexOf(uri)
            holder.binding.tvSelected.visibility = if (index >= 0) View.VISIBLE else View.GONE
            holder.binding.tvSelected.text = (index + 1).toString()
        }
    }

    class FolderViewHolder(val binding: ItemSelectFolderBinding) : RecyclerView.ViewHolder(binding.root) {
        var folderPath = ""
    }

    inner class FolderAdapter : RecyclerView.Adapter<FolderViewHolder>() {
        override fun getItemCount() = folders.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            FolderViewHolder(ItemSelectFolderBinding.inflate(layoutInflater, parent, false)).also {
                ViewUtils.setClickListener(it.itemView, ViewActionHandler(0, this@SelectPicActivity, it))
            }

        override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
            val (path, cover, count) = folders[position]
            holder.folderPath = path
            holder.binding.tvName.text = if (path.isEmpty()) getString(R.string.App_Post_27) else File(path).name
            holder.binding.tvCount.text = count.toString()
            holder.binding.root.isSelected = path == currentFolder
            if (cover != Uri.EMPTY) Glide.with(holder.binding.ivCover).load(cover).into(holder.binding.ivCover)
            else {
                Glide.with(holder.binding.ivCover).clear(holder.binding.ivCover)
                holder.binding.ivCover.setImageDrawable(null)
            }
        }
    }

    /** Opens the picker ([single]: one photo) and answers the picked uris and the original-size choice. */
    class PickContract(private val single: Boolean = false) : ActivityResultContract<Any?, Pair<List<Uri>, Boolean>?>() {
        override fun createIntent(context: Context, input: Any?) =
            Intent(context, SelectPicActivity::class.java).putExtra(EX_KEY_IS_SINGLE, single)

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<List<Uri>, Boolean>? {
            if (resultCode != RESULT_OK || intent == null) return null
            val list = intent.getParcelableArrayListExtra<Uri>(EX_KEY_LIST) ?: return null
            return list to intent.getBooleanExtra(EX_KEY_IS_ORIGINAL, false)
        }
    }

    /** Picks one photo ([input]: unused); answers (original size, its uri), the uri null when none was picked. */
    class PhotoContract : ActivityResultContract<Boolean, Pair<Boolean, Uri?>>() {
        private val pick = PickContract(single = true)

        override fun createIntent(context: Context, input: Boolean) = pick.createIntent(context, input)

        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Uri?> =
            pick.parseResult(resultCode, intent).let { (it?.second ?: false) to it?.first?.firstOrNull() }
    }

    companion object {
        @JvmField
        val CLASS_INIT = 0
        const val EX_KEY_IS_SINGLE = "ex_key_is_single"
        const val EX_KEY_LIST = "ex_key_list"
        const val EX_KEY_IS_ORIGINAL = "ex_key_is_original"

        /** Asks for the camera; once granted, a photo is taken into the cache (openCameraLambda). */
        @JvmStatic
        fun openCamera(activity: SelectPicActivity) {
            PermissionRequester(activity).apply {
                addPermission(Manifest.permission.CAMERA)
                request(SelectPicCallbacks(activity))
            }
        }
    }
}
