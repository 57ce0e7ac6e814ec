/*
 * Handles a click by marking the guide activity's pop menu as shown, then showing a toolbar pop
 * anchored to the layout's card view. Item clicks go to a MenuItemClickHandler that closes through
 * an ActionCloseListener built from the shared listener reference.
 */
package app.deeplink

import android.view.View
import com.gallatra.android.novanews.ui.splash.NewGuideLocationActivity
import app.ui.binding.GuideLayoutBinding
import kotlin.jvm.internal.Ref
import app.election.holder.ActionCloseListener
import app.popup.CommonToolbarPop
import app.popup.MenuItemClickHandler
import app.popup.ToolbarPopMenu as NavigationMenuItem

class PopMenuClickHandler(
    private val activity: NewGuideLocationActivity,
    private val menuItems: ArrayList<NavigationMenuItem>,
    private val listener: Ref.ObjectRef<ActionCloseListener>,
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        activity.isPopMenuShown = true
        val anchor = (activity.binding as GuideLayoutBinding).cardView
        val closeListener = ActionCloseListener(2, listener, activity)

        with(activity) {
            if (isFinishing) return
            // With fewer than two items no pop is built, but isPopMenuShown stays true from the
            // first line.
            if (menuItems.size < 2) return
            val pop = CommonToolbarPop(this, menuItems, MenuItemClickHandler(this, menuItems, closeListener))
            // Checked again just before showing, since show needs a live window.
            if (!isFinishing && !isDestroyed)
                pop.show(anchor)
        }

    }

}
