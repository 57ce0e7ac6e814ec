package screens

import com.gallatra.android.novanews.ui.base.BaseActivity
import titlebar.TitleBarBinding

/** A screen whose toolbar layout holds its content (BaseActivity), as the insets callback names it. */
typealias InsetsActivity = BaseActivity<*>

/** The toolbar layout that holds the screen's content. */
fun BaseActivity<*>.getToolbarBinding(): TitleBarBinding = mToolbarBinding
