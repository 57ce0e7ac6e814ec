package app.home.click

import android.view.View
import app.common.ClickCallback
import app.model.reaction.ClickAction

class NewsClickNoop : ClickCallback<View, Any, ClickAction> {

    /**
     * Ignores every click, so it can fill a ClickCallback slot where no action applies.
     */
    override fun invoke(view: View, item: Any, newsClickEnum: ClickAction) {
    }
}
