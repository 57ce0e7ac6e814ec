/*
 * Reads every external image from MediaStore, newest first, and turns the rows into the picker's
 * data. Each row's content URI goes into the activity's allPhotos list and, keyed by its folder,
 * into folderMap. Afterwards `all` receives one summary triple for the whole set, with an empty
 * name, then one triple per folder. Each triple holds a name, the first (newest) URI as cover, or
 * Uri.EMPTY when there is none, and a count.
 */
package app.action

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import kotlinx.coroutines.CoroutineScope

/**
 * 从MediaStore中读取素材文件
 */
fun loadImage(
    scope: CoroutineScope,
    activity: SelectPicActivity,
    all: ArrayList<Triple<String, Uri, Int>>
) {
    // Q and later query the external volume by name; older releases use the fixed external images
    // URI.
    val contentUri =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL
        ) else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    // 根据版本适配所有分区外数据
    val columnPath =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA
    val projection = arrayOf(MediaStore.Images.Media._ID, columnPath)
    val cursor = activity.applicationContext.contentResolver.query(
        contentUri, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC"
    )
    activity.apply {
        val mediaList = allPhotos
        val mediaMap = folderMap
        // The old lists are cleared only when the query returns a cursor; with a null cursor the
        // previous contents stay and are summarized below.
        cursor?.use { cursor ->
            val columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val columnPathIndex = cursor.getColumnIndexOrThrow(columnPath)
            mediaList.clear()
            mediaMap.clear()
            while (cursor.moveToNext()) {
                val id = cursor.getLong(columnIndexID)
                // Before Q the DATA value is a full file path, so the file name is cut off:
                // "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM". On Q+ the relative path, such as
                // "DCIM/Camera/", already names the folder.
                val path = cursor.getString(columnPathIndex).let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) it else it.substringBeforeLast('/')
                }
                val uri =
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                mediaList.add(uri)
                if (mediaMap.contains(path)) {
                    mediaMap[path]!!.add(uri)
                } else {
                    mediaMap[path] = mutableListOf(uri)
                }
            }
        }


        // The empty name marks the all-images entry, which case 0 of ViewActionHandler recognizes
        // by its zero-length path.
        mediaList.also {
            all.add(
                Triple(
                    "", if (it.isEmpty()) Uri.EMPTY else it.first(), it.size
                )
            )
        }

        // 添加每个分区所有内容
        mediaMap.forEach { (t, urLs) ->
            all.add(
                Triple(
                    t,
                    if (urLs.isEmpty()) Uri.EMPTY else urLs.first(),
                    urLs.size
                )
            )
        }
    }
}
