package app.callbacks

import android.view.View
import app.adapter.holder.ClickListenerHolder2
import app.model.reaction.ClickAction

/** Hands a tap on a list row to its holder's listener, as [action] with the holder itself. */
class DispatchClick(private val holder: ClickListenerHolder2, private val action: ClickAction) : View.OnClickListener {
    override fun onClick(v: View) = holder.onClickListener(v, holder, action)
}
