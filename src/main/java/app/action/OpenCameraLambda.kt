/*
 * Creates a timestamped cache file for a camera shot on an IO thread, then launches the capture
 * with the file's content Uri.
 */
package app.action

import androidx.core.content.FileProvider
import util.FileUtils
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SelectPicActivity.openCameraLambda() {
    // Creates the capture file in the cache folder and returns its content Uri
    mCameraUri = withContext(Dispatchers.IO) {
        val file = File(
            File(applicationContext.cacheDir.absolutePath + File.separator + "temp_take_pic_cache"),
            "take_pic_" + System.currentTimeMillis() + ".png"
        )
        if (!file.exists()) {
            FileUtils.createFile(file)
        }
        mMCameraFile = file
        // The authority must match a FileProvider declared as packageName plus .fileprovider, or
        // getUriForFile throws.
        FileProvider.getUriForFile(applicationContext, packageName + ".fileprovider", file)
    }
    // withContext has returned to the caller's context before the launcher starts.
    mTakePictureLauncher.launch(mCameraUri)
}
