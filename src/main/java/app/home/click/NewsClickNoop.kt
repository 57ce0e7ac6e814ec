/*
 * A ClickCallback whose invoke ignores the view, the item and the action, doing nothing.
 */
package app.home.click

import android.view.View
import callback.ClickCallback
import app.model.reaction.ClickAction

class NewsClickNoop : ClickCallback<View, Any, ClickAction, Unit> {

    override fun invoke(view: View, item: Any, newsClickEnum: ClickAction) {
    }
}
