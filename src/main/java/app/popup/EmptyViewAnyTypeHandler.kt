/*
 * Click handler taking a view, an item and a ClickAction that does nothing.
 */
package app.popup

import android.view.View
import app.model.reaction.ClickAction

class EmptyViewAnyTypeHandler : (View, Any, ClickAction) -> Unit {
    override fun invoke(view: View, any: Any, type: ClickAction) {
        // Empty handler
    }
}
