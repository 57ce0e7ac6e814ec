package app.mycontent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** My content's state: loadingState is true while a page of it loads. */
class MyContentViewModel : ViewModel() {
    val loadingState = MutableLiveData<Boolean>()
}
