package app.click

import android.content.Intent
import android.view.View
import com.gallatra.android.novanews.ui.settings.LocalSettingActivity

/** A click of a feed header (kind 9: the local tab's place): the local settings open, where the city is changed. */
class ClickHandler(private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            9 -> view.context.startActivity(Intent(view.context, LocalSettingActivity::class.java))
        }
    }
}
