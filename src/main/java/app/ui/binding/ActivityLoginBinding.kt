/*
 * Wraps an inflated activity_login whose root is a LinearLayout and finds its five views once,
 * while the binding is built; inflate is how a binding is made from the layout.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.R
import com.google.android.material.button.MaterialButton

/** Binding for activity_login: the sign-in page's title, text and its three ways in. */
class ActivityLoginBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * The lookups run in the constructor in the order listed, and the first id not found under the
     * root throws a NullPointerException there, without the id's name, so the constructor never
     * returns a binding with a view missing.
     */
    val loginLabel: TextView = rootView.findViewById(R.id.login_label)!!
    val loginDescription: TextView = rootView.findViewById(R.id.login_description)!!
    val actionLoginGoogle: MaterialButton = rootView.findViewById(R.id.action_login_google)!!
    val actionLoginFacebook: MaterialButton = rootView.findViewById(R.id.action_login_facebook)!!
    val actionLoginGuest: MaterialButton = rootView.findViewById(R.id.action_login_guest)!!

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ActivityLoginBinding =
            ActivityLoginBinding(inflater.inflate(R.layout.activity_login, parent, false) as LinearLayout)
    }
}
