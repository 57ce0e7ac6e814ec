/*
 * Keeps splash state in LiveData. combinedState merges splashDone, counter and flag so one
 * observer can react to all three. UserInfoCollector posts splashDone as true.
 */
package app.deeplink

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.gallatra.android.novanews.model.ext.TripleMediatorLiveData
import com.gallatra.android.novanews.weather.data.WeatherInfo

class SplashViewModel : ViewModel() {

    val splashDone = MutableLiveData<Boolean>()
    val weatherInfo = MutableLiveData<WeatherInfo?>()
    val counter = MutableLiveData<Int>()
    val flag = MutableLiveData<Boolean>()

    val combinedState = TripleMediatorLiveData<Boolean, Int, Boolean>(splashDone, counter, flag)
}
