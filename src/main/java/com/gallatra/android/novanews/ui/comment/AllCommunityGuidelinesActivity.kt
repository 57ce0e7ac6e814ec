/*
 * Shows the community guidelines as a web page inside a dialog-queue activity, with an optional
 * agree button that only closes the page. Launcher.start puts the button flag into the intent, and
 * init reads it back after setting up the web view, then loads the page. createBinding builds the
 * view binding by hand and requires both the agree text view and the web view.
 */
package com.gallatra.android.novanews.ui.comment

import app.util2.ViewUtils.setupWebView
import analytics.singleClick
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.model.reaction.DialogQueueActivity
import com.gallatra.android.novanews.R
import databinding.ActivityAllCommunityGuidelinesBinding
import app.util.ViewFinder

/**
 * 查看全部社区规范
 */
class AllCommunityGuidelinesActivity : DialogQueueActivity<ViewBinding>() {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * 启动方式
     */
    object Launcher {
        /**
         * 启动社区规范页
         */
        fun start(
            context: FragmentActivity,
            isShowAgreeBtn: Boolean
        ) {
            val intent = Intent(context, AllCommunityGuidelinesActivity::class.java).apply {
                if (context == null) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // This key must match the one read in init; when the extra is absent it reads as
                // false and the button stays hidden.
                putExtra("extra_key_is_show_agree_btn", isShowAgreeBtn)
            }
            context.startActivity(intent)
        }
    }

    override fun bindViews() {

    }

    override fun init() {
        // The toolbar's right-hand menu is hidden on this page.
        mToolbarBinding.actionRightMainMenu.visibility = View.GONE
        // The web view is configured here, before loadUrl at the end of init, so the page loads
        // with these settings.
        setupWebView(this, (binding as ActivityAllCommunityGuidelinesBinding).webView)
        if (intent?.getBooleanExtra("extra_key_is_show_agree_btn", false) == true) {
            (binding as ActivityAllCommunityGuidelinesBinding).tvAgree.visibility = View.VISIBLE
            (binding as ActivityAllCommunityGuidelinesBinding).tvAgree.singleClick {
                // Agreeing only finishes the activity; no result is set for the caller.
                finish()
            }
        } else {
            (binding as ActivityAllCommunityGuidelinesBinding).tvAgree.visibility = View.GONE
        }

        setTitle(getString(R.string.App_Comment_Guideline))

        (binding as ActivityAllCommunityGuidelinesBinding).webView.loadUrl("https://www.newsapp.example/community-standards.html")
    }

    override fun createBinding(group: ViewGroup?): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_all_community_guidelines, group, false)
        // id always holds the view being looked up, so the exception below names the first one
        // missing. For example, a layout lacking web_view reports web_view rather than tv_agree.
        var id = R.id.tv_agree
        val tvAgree = ViewFinder.find(id, view) as AppCompatTextView?
        if (tvAgree != null) {
            id = R.id.web_view
            val webView = ViewFinder.find(id, view) as WebView?
            if (webView != null) {
                return ActivityAllCommunityGuidelinesBinding(view as ConstraintLayout, tvAgree, webView)
            }
        }
        // Execution reaches this line only when a required view was not found; the root must also
        // be a ConstraintLayout, or the cast above throws.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}
