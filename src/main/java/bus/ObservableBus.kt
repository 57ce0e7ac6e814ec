package bus

import android.content.Context
import app.util2.PreferenceStore

/** The account that the app's sign-in stored (as JSON), which the task requests wait for: null before it. */
object ObservableBus {
    @JvmStatic
    fun get(context: Context): String? = PreferenceStore.getString("key_auth_model")

    @JvmStatic
    fun getValue(context: Context): String? = get(context)
}
