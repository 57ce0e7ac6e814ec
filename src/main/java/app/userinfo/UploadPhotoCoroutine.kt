/*
 * Saves the profile edit made on ModifyNickNameActivity. With no picked photo, it sends the typed
 * nickname through the activity's view model. Otherwise it uploads the photo file on the IO
 * dispatcher and passes the returned URL to the view model's photo update. Failures on the photo
 * path hide the loading indicator and show the upload-failed toast, while cancellation is passed
 * on unchanged.
 */
package app.userinfo

import androidx.lifecycle.viewModelScope
import upload.ImageUploadTask
import com.gallatra.android.novanews.R.string as StringRes
import app.ui.binding.ProfileEditBinding
import app.util2.NewsCoroutineScopes
import app.util2.ViewUtils
import com.gallatra.android.novanews.NewsApplication
import com.gallatra.android.novanews.ui.modifynickname.ModifyNickNameActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UploadPhotoCoroutine(private val activity: ModifyNickNameActivity) {
  suspend fun run(){
    val file = activity.photoFile
    if(file == null){
      // No photo picked: only the nickname is saved
      val nickName = ((activity.getViewBinding() as ProfileEditBinding).nickNameInput.text).toString()
      activity.getViewModel().updateUserInfo(nickName)
    } else{    
      try {
        // The upload result is keyed by path, so this file's URL is fetched with
        // file.absolutePath.
        val photoUrl = withContext(Dispatchers.IO) {
          val application = NewsApplication.appContext
          withContext(Dispatchers.IO) {
            ImageUploadTask(
              listOf(file),
              application, activity).execute()
          }.getValue(file.absolutePath)
        }
        // An empty URL counts as a failed upload, and the method returns before the view model is
        // touched.
        if (photoUrl.isEmpty()) {
          activity.hideLoading()
          ViewUtils.showToast(StringRes.App_Upload5)
          return
        }
        val viewModel = activity.getViewModel()
        // The photo update runs in viewModelScope, so it is bound to the view model's lifetime and
        // not to this coroutine. Its errors go to the shared handler, not to the catch below.
        viewModel.viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
          viewModel.updateUserPhotoCoroutine(photoUrl)
        }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        e.toString()
        activity.hideLoading()
        ViewUtils.showToast(StringRes.App_Upload5)
      }
    }
  }
}
