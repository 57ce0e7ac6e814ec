/*
 * Loads the album images, then refreshes the activity's photo list.
 */
package app.action

import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity

/**
 * 读取相册图片后刷新图片列表
 */
suspend fun SelectPicActivity.loadData() {
    loadImage()
    updatePhotoList()
}
