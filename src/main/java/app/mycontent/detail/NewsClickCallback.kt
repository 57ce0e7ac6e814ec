/*
 * A click callback over a view, its data and a ClickAction; invoking it has no effect.
 */
package app.mycontent.detail

import android.view.View
import app.model.reaction.ClickAction

class NewsClickCallback : (View, Any, ClickAction) -> Unit {
    override fun invoke(widgetView: View, data: Any, action: ClickAction) {

    }
}
