package app.news.detail

import android.view.View
import android.text.style.ClickableSpan
import androidx.fragment.app.FragmentActivity
import com.gallatra.android.novanews.ui.dialog.ContactDialogFragment

/** The contact words of the detail page's load-error feedback text: a tap shows the contact dialog. */
class ContactLinkSpan(val activity: FragmentActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (activity.isFinishing) return
        ContactDialogFragment().showDialog(activity.supportFragmentManager)
    }
}
