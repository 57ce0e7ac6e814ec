/*
 * A clickable text span that opens the contact dialog from a news detail row, after logging a
 * ContactUs_Click event.
 */
package app.ui.actions

import android.text.style.ClickableSpan
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.util.ContextUtils
import app.util2.EventTracker
import com.gallatra.android.novanews.ui.dialog.ContactDialogFragment

class ContactSpan(val holder: NewsDetailHolder) : ClickableSpan() {
    override fun onClick(widget: View) {
        val activity = ContextUtils.findActivity(holder.activity)
        // Needs a FragmentActivity for its supportFragmentManager; otherwise the click does
        // nothing and no event is logged.
        if (activity == null || activity !is FragmentActivity) return
        EventTracker.instance.logEventWithTwoParams("ContactUs_Click", "From", "SeeFullPage")
        val dialog = ContactDialogFragment()
        dialog.showDialog(activity.supportFragmentManager)
    }
}
