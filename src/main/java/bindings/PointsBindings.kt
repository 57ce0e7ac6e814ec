package bindings

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/** activity_exchange_points: the redeem records' page. */
class ExchangePointBinding(val root: LinearLayout) : ViewBinding {
    override fun getRoot(): View = root
}

/** activity_bonus_points: the points details' page. */
class BonusPointBinding(val root: LinearLayout) : ViewBinding {
    override fun getRoot(): View = root
}
