/*
 * Serves as the base for app popups built on PopupWindow: each show overload checks that the host
 * activity is neither finishing nor destroyed, records the current status bar colour, then
 * delegates to PopupWindow, logging any Throwable instead of throwing it. Each update overload
 * delegates the same way but catches only IllegalArgumentException. A DismissListener built with
 * this popup is set once at construction, and subclasses such as CityNoFindTipPop set the shared
 * flags after building their views.
 */
package app.popup

import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import app.util2.DialogStack
import app.util2.Logger2
import app.colors.ColorRes
import com.gallatra.android.novanews.ui.home.weather.WeatherDetailActivity

abstract class BasePopup(open val activity: FragmentActivity) : PopupWindow(activity) {

    /**
     * DismissHandler reads this on dismiss to mark the holder not showing and move it to its next
     * entry; when null that step is skipped.
     */
    var popupHolder: DialogStack? = null

    var initialized: Boolean = false

    var pendingDismiss: Boolean = false

    /**
     * Overwritten by updateStatusBarColor on every show call that passes the activity check.
     */
    var savedStatusBarColor: Int = 0

    /** Set by a full-screen popup that colours the status bar while it shows. */
    var changeStatusBar: Boolean = false

    /** The activity the popup shows over. */
    open fun hostActivity(): FragmentActivity = activity

    init {
        // Installed once here; PopupWindow keeps a single dismiss listener, so a subclass that
        // calls setOnDismissListener replaces this one.
        setOnDismissListener(DismissListener(this))
    }

    /**
     * 记录弹窗显示前的状态栏颜色
     */
    fun updateStatusBarColor() {
        this.savedStatusBarColor = this.activity.window.statusBarColor
        // A bar tinted translucent20 is recorded as c1 instead, except on WeatherDetailActivity,
        // where the translucent20 value is kept as is.
        if (this.savedStatusBarColor == this.activity.getColor(ColorRes.translucent20)) {
            if (this.activity !is WeatherDetailActivity) {
                this.savedStatusBarColor = this.activity.getColor(ColorRes.c1)
            }
        }
    }

    override fun showAsDropDown(anchor: View?) {
        try {
            // When the activity is finishing or destroyed nothing happens: no colour is recorded
            // and the popup stays hidden.
            if (!this.activity.isFinishing && !this.activity.isDestroyed) {
                updateStatusBarColor()
                super.showAsDropDown(anchor)
            }
        } catch (e: Throwable) {
            Logger2.logError("showAsDropDown:", e)
        }
    }

    /**
     * 显示下拉菜单（带偏移）
     *
     * @param anchor View 锚点视图
     * @param xoff 水平偏移量
     * @param yoff 垂直偏移量
     */
    final override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
        try {
            if (!this.activity.isFinishing && !this.activity.isDestroyed) {
                updateStatusBarColor()
                super.showAsDropDown(anchor, xoff, yoff)
            }
        } catch (e: Throwable) {
            Logger2.logError("showAsDropDown:", e)
        }
    }

    /**
     * 显示下拉菜单（带偏移和重力）
     *
     * @param anchor View 锚点视图
     * @param xoff 水平偏移量
     * @param yoff 垂直偏移量
     * @param gravity Gravity 重力方向
     */
    final override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        try {
            if (!this.activity.isFinishing && !this.activity.isDestroyed) {
                updateStatusBarColor()
                super.showAsDropDown(anchor, xoff, yoff, gravity)
            }
        } catch (e: Throwable) {
            Logger2.logError("showAsDropDown:", e)
        }
    }

    /**
     * Uses the same guard, colour record and Throwable logging as the drop-down overloads.
     */
    final override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        try {
            if (!this.activity.isFinishing && !this.activity.isDestroyed) {
                updateStatusBarColor()
                super.showAtLocation(parent, gravity, x, y)
            }
        } catch (e: Throwable) {
            Logger2.logError("showAtLocation:", e)
        }
    }

    final override fun update(x: Int, y: Int, width: Int, height: Int) {
        try {
            // Only IllegalArgumentException is logged and swallowed; any other exception from
            // PopupWindow still reaches the caller.
            super.update(x, y, width, height)
        } catch (e: IllegalArgumentException) {
            Logger2.logError("update:", e)
        }
    }

    final override fun update(anchor: View?, xoff: Int, yoff: Int) {
        try {
            super.update(anchor, xoff, yoff)
        } catch (e: IllegalArgumentException) {
            Logger2.logError("update:", e)
        }
    }

    final override fun update(anchor: View?, xoff: Int, yoff: Int, width: Int, height: Int) {
        try {
            super.update(anchor, xoff, yoff, width, height)
        } catch (e: IllegalArgumentException) {
            Logger2.logError("update:", e)
        }
    }

    final override fun update() {
        try {
            super.update()
        } catch (e: IllegalArgumentException) {
            Logger2.logError("update:", e)
        }
    }

    final override fun update(width: Int, height: Int) {
        try {
            super.update(width, height)
        } catch (e: IllegalArgumentException) {
            Logger2.logError("update:", e)
        }
    }

    /**
     * 更新弹窗（带强制刷新标志）
     *
     * @param x Int 目标 X 坐标
     * @param y Int 目标 Y 坐标
     * @param width Int 目标宽度
     * @param height Int 目标高度
     * @param force Boolean 是否强制更新
     */
    final override fun update(x: Int, y: Int, width: Int, height: Int, force: Boolean) {
        try {
            super.update(x, y, width, height, force)
        } catch (e: IllegalArgumentException) {
            Logger2.logError("update:", e)
        }
    }
}
