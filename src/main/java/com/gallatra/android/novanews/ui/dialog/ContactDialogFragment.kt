/*
 * Shows a contact dialog with the developer's name, a contact email, a close action and a send
 * action that opens a mail app. createBinding inflates the layout and looks up each required child
 * in a fixed order, and it builds the binding only when every lookup succeeds. populateViews fills
 * the two text fields from string resources, and bindListeners wires the two actions. Both methods
 * reach the views through a safe cast of binding, so they do nothing if the binding is of another
 * type.
 */
package com.gallatra.android.novanews.ui.dialog

import android.content.Intent
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.ui.BaseBindingDialogFragment
import app.ui.binding.DialogContactUsBinding
import app.resources.LayoutIds
import app.resources.ResourceIds
import com.gallatra.android.novanews.R.string as StringIds
import util.onSingleClick
import app.util.ViewFinder

class ContactDialogFragment : BaseBindingDialogFragment<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(LayoutIds.dialog_contact_us, null, false)
        // id always holds the view being looked up, so when the chain falls through, the error
        // names the first missing view. For example, if action_send is absent, id is still
        // action_send when the throw is reached.
        var id = ResourceIds.App_Score_Title
        // App_Score_Title and rate_layout are only checked for presence and are not passed to the
        // binding, but creation still fails if either one is missing.
        if ((ViewFinder.findChild(id, view) as TextView?) != null) {
            id = ResourceIds.action_close
            val actionClose = ViewFinder.findChild(id, view) as LinearLayout?
            if (actionClose != null) {
                id = ResourceIds.action_send
                val actionSend = ViewFinder.findChild(id, view) as TextView?
                if (actionSend != null) {
                    id = ResourceIds.bottom_line
                    val bottomLine = ViewFinder.findChild(id, view)
                    if (bottomLine != null) {
                        id = ResourceIds.developer
                        val developer = ViewFinder.findChild(id, view) as TextView?
                        if (developer != null) {
                            id = ResourceIds.email
                            val email = ViewFinder.findChild(id, view) as TextView?
                            if (email != null) {
                                id = ResourceIds.rate_layout
                                if ((ViewFinder.findChild(id, view) as ConstraintLayout?) != null) {
                                    id = ResourceIds.top_line
                                    val topLine = ViewFinder.findChild(id, view)
                                    if (topLine != null) {
                                        // The inflated root must itself be a ConstraintLayout, or
                                        // this cast throws ClassCastException.
                                        return DialogContactUsBinding(
                                            view as ConstraintLayout, actionClose, actionSend,
                                            bottomLine, developer, email, topLine
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. getResourceName turns the numeric id
        // into its resource name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun populateViews() {
        (binding as? DialogContactUsBinding)?.run {
            // 设置开发者信息
            val devAnnotation = getString(StringIds.App_Developer, getString(StringIds.App_DeveloperName))
            developer.text = devAnnotation

            // 设置联系邮箱
            val emailInfo = getString(StringIds.App_Email, getString(StringIds.App_EmailName))
            this.email.text = emailInfo
        }
    }

    override fun bindListeners() {
        (binding as? DialogContactUsBinding)?.run {
            // 处理关闭按钮点击
            actionClose.onSingleClick { dismissAllowingStateLoss() }

            // 处理发送按钮点击
            actionSend.onSingleClick {
                // ACTION_SENDTO with a mailto: URI built from App_EmailName matches only apps that
                // handle mailto. The chooser starts only when resolveActivity finds such an app;
                // otherwise nothing is launched.
                Intent(Intent.ACTION_SENDTO).also { emailIntent ->
                    emailIntent.data = "mailto:${getString(StringIds.App_EmailName)}".toUri()
                    // Verify that the intent will resolve to an activity
                    if (emailIntent.resolveActivity(requireContext().packageManager) != null) {
                        startActivity(Intent.createChooser(emailIntent, null))
                    }
                }
                // The dialog closes whether or not a mail app was found.
                dismissAllowingStateLoss()
            }
        }
    }
}
