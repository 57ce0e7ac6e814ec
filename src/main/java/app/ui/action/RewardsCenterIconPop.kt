package app.ui.action

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.popup.BasePopup

/** The rewards centre's icon hint, shown on page [from]: a tap opens the task centre (ViewClickHandler 0). */
class RewardsCenterIconPop(override val activity: FragmentActivity, val from: String) : BasePopup(activity) {
    val context: Context get() = activity
}
