/*
 * Sends profile changes to the user service and reports each outcome through LiveData that the UI
 * observes. Both update methods build a one-entry map and call updateUserInfo through collectAll
 * on the IO dispatcher. They then post the result with postValue, which is the LiveData call
 * usable off the main thread.
 */
package app.userinfo

import request.collectAll

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.UserServiceHolder
import com.gallatra.android.novanews.R.string as StringRes
import app.util2.NewsCoroutineScopes
import com.gallatra.android.novanews.network.rsp.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserInfoViewModel : ViewModel() {
  /**
   * The Triple holds the success flag, a string resource id for the message (0 on success) and the
   * nickname that was sent.
   */
  val nickNameUpdateResult = MutableLiveData<Triple<Boolean, Int?, String>>()
  val appLanguageResult = MutableLiveData<String>()
  val uploadResult = MutableLiveData<Triple<Boolean, Int?, String>>()
  fun updateUserInfo(nickName: String) {
    viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
      val updateItem: HashMap<String, String> = HashMap()
      updateItem["nickname"] = nickName
      val ret = collectAll(UserServiceHolder.instance) {
        it.updateUserInfo(updateItem)
      }
      // A transport error or missing body is checked first, so the casts below never see null
      // data.
      if (ret.error != null || ret.data == null) {
        nickNameUpdateResult.postValue(Triple(false, StringRes.App_Comment_Failed_Network, nickName))
      } else if ((ret.data as BaseResponse).code == -5014) {
        nickNameUpdateResult.postValue(Triple(false, StringRes.App_Nickname_Wrong2, nickName))
      } else if ((ret.data as BaseResponse).code == 0 && (ret.data as BaseResponse).data != null) {
        nickNameUpdateResult.postValue(Triple(true,0, nickName))
      } else  {
        nickNameUpdateResult.postValue(Triple(false, StringRes.App_Comment_Failed_Network, nickName))
      }
    }
  }

  /** The nickname the profile page saves (nickNameUpdateResult answers). */
  fun modifyNickName(nickName: String) = updateUserInfo(nickName)

  fun updateAppLanguage(language: String) {
    viewModelScope.launch(Dispatchers.IO + NewsCoroutineScopes.exceptionHandler) {
      val updateItem: HashMap<String, String> = HashMap()
      updateItem["app_lang"] = language
      val ret = collectAll(UserServiceHolder.instance) {
        it.updateUserInfo(updateItem)
      }
      if (ret.error != null || ret.data == null) {
        // An empty string signals failure. A non-zero server code posts nothing, so observers get
        // no answer at all.
        appLanguageResult.postValue("")
      } else if ((ret.data as BaseResponse).code == 0) {
        appLanguageResult.postValue(language)
      }
    }
  }
}
