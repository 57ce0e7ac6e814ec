/*
 * Sets up screens whose content comes from a view binding. onCreate runs preInit, may paint the
 * window background, and colours the status bar. It then either puts the subclass binding under an
 * inflated title bar or places it in an optional container, and finally calls init and then
 * bindViews. Subclasses supply createBinding, init and bindViews, and the hooks hasToolbar,
 * needsWindowBackground and createContentView choose the path. binding and mToolbarBinding are
 * lateinit, so the title helpers work only after onCreate has taken the toolbar path.
 */
package com.gallatra.android.novanews.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.gallatra.android.novanews.ui.MainActivity
import com.gallatra.android.novanews.ui.ad.FullScreenOpenScreenNativeAdActivity
import com.gallatra.android.novanews.ui.comment.NewsCommentActivity
import com.gallatra.android.novanews.R
import titlebar.TitleBarBinding
import app.util.ViewFinder

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity() {

    /**
     * The JVM getter is renamed so that it does not clash with the explicit getBinding() at the
     * end of the class; both return this same field.
     */
    @get:JvmName("requireContentBinding")
    lateinit var binding: T
    /**
     * This is set only on the toolbar path of onCreate; on the other path it stays uninitialised,
     * and reading it throws UninitializedPropertyAccessException.
     */
    lateinit var mToolbarBinding: TitleBarBinding
    /**
     * This holds the container from createContentView on the no-toolbar path and stays null
     * otherwise.
     */
    var contentContainer: ViewGroup? = null

    /**
     * This runs first in onCreate, before the window background and before super.onCreate, so a
     * subclass can prepare state before anything else happens.
     */
    open fun preInit() {}

    /**
     * Every activity except the full-screen ad page gets the colour-resource window background.
     */
    open fun needsWindowBackground(): Boolean = this !is FullScreenOpenScreenNativeAdActivity

    /**
     * Every page except MainActivity gets the inflated title bar above its content.
     */
    open fun hasToolbar(): Boolean = this !is MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        preInit()
        if (needsWindowBackground()) {
            // This is set before super.onCreate and before any content view exists.
            window.setBackgroundDrawableResource(R.color.c1)
        }
        super.onCreate(savedInstanceState)
        setStateBar(this, ContextCompat.getColor(this, R.color.c1))
        if (hasToolbar()) {
            // The layout is inflated without a parent; its root is later cast to LinearLayout and
            // becomes the activity's content view.
            val view = layoutInflater.inflate(R.layout.layout_base_toolbar, null, false)
            // id always holds the view currently being looked up, so when a lookup fails, the code
            // after the nesting reports exactly that id.
            var id = R.id.action_back
            val actionBack = ViewFinder.findView(id, view) as AppCompatImageView?
            if (actionBack != null) {
                id = R.id.action_left_main_menu
                val actionLeftMainMenu = ViewFinder.findView(id, view) as AppCompatImageView?
                if (actionLeftMainMenu != null) {
                    id = R.id.action_right_main_menu
                    val actionRightMainMenu = ViewFinder.findView(id, view) as AppCompatImageView?
                    if (actionRightMainMenu != null) {
                        id = R.id.action_right_text_menu
                        val actionRightTextMenu = ViewFinder.findView(id, view) as TextView?
                        if (actionRightTextMenu != null) {
                            id = R.id.action_right_vice_menu
                            // This view is only checked for presence; TitleBarBinding does not
                            // receive it.
                            if (ViewFinder.findView(id, view) as AppCompatImageView? != null) {
                                id = R.id.bg_title
                                val bgTitle = ViewFinder.findView(id, view) as TextView?
                                if (bgTitle != null) {
                                    id = R.id.title
                                    val title = ViewFinder.findView(id, view) as TextView?
                                    if (title != null) {
                                        id = R.id.toolbar
                                        val toolbar = ViewFinder.findView(id, view) as LinearLayout?
                                        if (toolbar != null) {
                                            mToolbarBinding = TitleBarBinding(
                                                view as LinearLayout,
                                                actionBack,
                                                actionLeftMainMenu,
                                                actionRightMainMenu,
                                                actionRightTextMenu,
                                                bgTitle,
                                                title,
                                                toolbar
                                            )
                                            setContentView(mToolbarBinding.root)
                                            // The subclass binding gets the title bar root as its
                                            // container, and its root is appended after the
                                            // toolbar in that same root.
                                            binding = createBinding(mToolbarBinding.root)
                                            mToolbarBinding.root.addView(binding.root)
                                            // The back arrow closes the activity.
                                            mToolbarBinding.actionBack.setOnClickListener { finish() }
                                            init()
                                            bindViews()
                                            // Returning here skips the throw below, which is
                                            // reached only when one of the nested lookups returned
                                            // null.
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // For example, if R.id.title is missing, id still holds R.id.title and the message
            // names that resource.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        } else {
            // Without a toolbar, a subclass may supply a wrapping container; otherwise the
            // binding's own root becomes the content view.
            contentContainer = createContentView()
            if (contentContainer != null) {
                setContentView(contentContainer!!)
                // createBinding receives the container here, and null in the other branch,
                // matching whoever adds the binding root to the window.
                binding = createBinding(contentContainer)
                contentContainer?.addView(binding.root)
            } else {
                binding = createBinding(null)
                setContentView(binding.root)
            }
            init()
            bindViews()
        }
    }

    /** Whether the page lays out under a see-through status bar (a page that does not says so). */
    open fun isTransparentStatusBar(): Boolean = false

    abstract fun createBinding(contentContainer: ViewGroup?): T

    abstract fun init()

    abstract fun bindViews()

    /**
     * This clears translucent status and enables drawing of the system bar background, which
     * statusBarColor needs to show. Any error is printed, not rethrown.
     */
    fun setStateBar(activity: FragmentActivity, color: Int) {
        try {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 设置状态栏是否使用浅色图标
     */
    fun setLightStatusBar(light: Boolean) {
        // light=true clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and light=false sets it; the and/or
        // masks keep all other visibility bits.
        val decorView = window.decorView
        if (light) {
            // 用白色图标（适合深色背景）
            decorView.systemUiVisibility =
                decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            // 用黑色图标（适合浅色背景）
            decorView.systemUiVisibility =
                decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * This is true only for NewsCommentActivity unless a subclass overrides it.
     */
    open fun isCommentPage(): Boolean {
        return this is NewsCommentActivity
    }

    /**
     * The default null makes onCreate's no-toolbar path use the binding root directly as the
     * content view.
     */
    open fun createContentView(): ViewGroup? = null

    override fun onResume() {
        super.onResume()
        val orientation = resources.configuration.orientation
        val uiMode = resources.configuration.uiMode
    }

    /**
     * This only sets the toolbar's elevation to zero, and it needs mToolbarBinding from the
     * toolbar path.
     */
    fun resetTitleAlpha() {
        ViewCompat.setElevation(mToolbarBinding.toolbar, 0f)
    }

    /**
     * This shows the plain title and hides bgTitle. It reads mToolbarBinding, so it throws on
     * pages without a toolbar.
     */
    fun setTitle(title: String) {
        mToolbarBinding.title.text = title
        mToolbarBinding.title.visibility = View.VISIBLE
        mToolbarBinding.bgTitle.visibility = View.GONE
    }

    /** The binding, as the kind dispatchers read it (CallbackDispatcher2 2 and 13, SwitchFunction0, DispatchingCallback). */
    fun getBinding(): T = binding
}
