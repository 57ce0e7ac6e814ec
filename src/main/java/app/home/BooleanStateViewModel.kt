/*
 * Holds two observable flags, visible and enabled, both starting false.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class BooleanStateViewModel : ViewModel() {

    val visibleState = MutableLiveData(false)
    val enabledState = MutableLiveData(false)
}
