package deeplink

import com.gallatra.android.novanews.model.deeplink.DeepLinkData
import java.util.concurrent.atomic.AtomicBoolean

/** The deep link that came in and waits to be shown; handled is set once it has been. */
object DeepLinkHolder {
    @Volatile
    private var data: DeepLinkData? = null

    val handled = AtomicBoolean(false)

    fun getData(): DeepLinkData? = data

    fun setData(value: DeepLinkData) {
        data = value
        handled.set(false)
    }

    fun clear() {
        data = null
        handled.set(false)
    }
}
