// The AppCompat insets listener (its decor's status guard) and Google's event transport component that the
// shipped build merged into CameraPermissionHandler: copies of those libraries' internals, which touch their
// private fields and cannot compile against the real libraries. Left in pending/ for good (README).
package app.action

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.colors.DialogDismissListener
import app.permission.PermissionRequester
import com.android.billingclient.api.h0_2
import com.gallatra.android.novanews.ui.selectpic.SelectPicActivity
import com.facebook.internal.x_2
import eq.q_2
import java.lang.reflect.Method
import n.y0_2
import t0.i0_2
import t0.s_2
import t0.z0_2

class CameraPermissionInsets(var host: Any? = null) : s_2 {

    override fun b(v: View?, insets: z0_2?): z0_2 {
        // The incoming top inset is kept so the end can tell whether top2 changed and new insets
        // must be built.
        val top = insets!!.d()
        val delegate = host as g.g_2
        var top2 = insets.d()
        val bottomSheet: View? = delegate.O
        val showStatusGuard: Boolean
        if (bottomSheet != null && bottomSheet.getLayoutParams() is ViewGroup.MarginLayoutParams) {
            val mlp = bottomSheet.getLayoutParams() as ViewGroup.MarginLayoutParams
            var change: Boolean = false
            val isDecor: kotlin.Boolean = bottomSheet.isShown
            if (isDecor) {
                // w0 and x0 are allocated together once and reused on later passes.
                if (delegate.w0 == null) {
                    delegate.w0 = Rect()
                    delegate.x0 = Rect()
                }
                val currentInsets: Rect = delegate.w0
                val returningInsets: Rect = delegate.x0
                // Rect set takes left, top, right and bottom, so b, d, c and a supply those four
                // insets.
                currentInsets[insets.b(), insets.d(), insets.c()] = insets.a()
                val group = delegate.U
                if (Build.VERSION.SDK_INT >= 29) {
                    y0_2.a_2.a(group, currentInsets, returningInsets)
                } else {
                    // Older versions only offer the hidden View method, looked up once by reflection
                    if (!y0_2.a) {
                        // The flag is set before the lookup, so a missing method is never looked
                        // up again and y0_2.b stays null.
                        y0_2.a = true
                        try {
                            y0_2.b = View::class.java.getDeclaredMethod(
                                "computeFitSystemWindows",
                                Rect::class.java,
                                Rect::class.java
                            )
                            if (!y0_2.b.isAccessible) {
                                y0_2.b.isAccessible = true
                            }
                        } catch (e: NoSuchMethodException) {
                        }
                    }
                    val method: Method? = y0_2.b
                    if (method != null) {
                        try {
                            // A failing call is ignored, and currentInsets then keeps the raw
                            // inset values.
                            method.invoke(group, currentInsets, returningInsets)
                        } catch (e: Exception) {
                        }
                    }
                }
                val newMarginLeft: Int = currentInsets.left
                val newMarginTop: Int = currentInsets.top
                val newMarginRight: Int = currentInsets.right
                val windowInsetsCompat: z0_2? =
                    i0_2.e_2.a(delegate.U)
                val insetLeft: Int = windowInsetsCompat?.b() ?: 0
                val insetRight: Int = windowInsetsCompat?.c() ?: 0
                // Layout params are reassigned only when a margin changed, since assigning them
                // requests a new layout.
                if (mlp.topMargin != newMarginTop || mlp.leftMargin != newMarginLeft || mlp.rightMargin != newMarginRight) {
                    change = true
                    mlp.topMargin = newMarginTop
                    mlp.leftMargin = newMarginLeft
                    mlp.rightMargin = newMarginRight
                }
                val context: Context = delegate.D
                // W is created only once, when a positive top margin first appears; its height
                // follows mlp.topMargin and its sides follow U's left and right insets.
                if (newMarginTop > 0 && delegate.W == null) {
                    delegate.W = View(context)
                    delegate.W.setVisibility(View.GONE)
                    val lp: FrameLayout.LayoutParams =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            mlp.topMargin,
                            Gravity.TOP or Gravity.LEFT
                        )
                    lp.leftMargin = insetLeft
                    lp.rightMargin = insetRight
                    delegate.U.addView(delegate.W, -1, lp)
                } else if (delegate.W != null) {
                    val lp = delegate.W.layoutParams as ViewGroup.MarginLayoutParams
                    if (lp.height != mlp.topMargin || lp.leftMargin != insetLeft || lp.rightMargin != insetRight) {
                        lp.height = mlp.topMargin
                        lp.leftMargin = insetLeft
                        lp.rightMargin = insetRight
                        delegate.W.setLayoutParams(lp)
                    }
                }
                val applyDrawStatusGuard: Boolean = delegate.W != null
                // The colour is picked only while W is not yet visible, based on the light status
                // bar flag.
                if (applyDrawStatusGuard && delegate.W.visibility != View.VISIBLE) {
                    val isDayNightAttributes =
                        (delegate.W.windowSystemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                    if (isDayNightAttributes) {
                        delegate.W.setBackgroundColor(
                            i0.a_2.getColor(
                                context,
                                f.c_2.abc_decor_view_status_guard_light
                            )
                        )
                    } else {
                        delegate.W.setBackgroundColor(
                            i0.a_2.getColor(
                                context,
                                f.c_2.abc_decor_view_status_guard
                            )
                        )
                    }
                }
                // Unless b0 is set, an existing W takes the top inset, so the returned insets
                // carry top 0.
                if (!delegate.b0 && applyDrawStatusGuard) {
                    top2 = 0
                }
                showStatusGuard = applyDrawStatusGuard
            } else {
                // When the view is not shown, its top margin returns to 0 and W is hidden.
                if (mlp.topMargin != 0) {
                    change = true
                    mlp.topMargin = 0
                }
                showStatusGuard = false
            }
            if (change) {
                bottomSheet.layoutParams = mlp
            }
        } else {
            showStatusGuard = false
        }
        // W's visibility is set on every path, including when the view has no margin params.
        if (delegate.W != null) {
            delegate.W.visibility = if (showStatusGuard) View.VISIBLE else View.GONE
        }
        return i0_2.i(v, if (top != top2) insets.f(insets.b(), top2, insets.c(), insets.a()) else insets)
    }

    // Builds the component from the context held in host and wires its providers
    fun build(): oe.e_2 {
        // host must be a Context: null throws IllegalStateException and any other type throws
        // ClassCastException.
        val context = host as Context?
        if (context == null) {
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }
        val component = oe.e_2()
        component.n = qe.a_2.a(oe.h_2.a_2.a)
        val contextProvider = x_2(context, 6)
        // u must be set before w is built, because w's get() reads the Context from this x_2.
        component.u = contextProvider
        val factory = q_2(contextProvider, 1)
        component.v = qe.a_2.a(ki.a_2(contextProvider, factory))
        val u = component.u
        component.w = MediaPermissionHandler(u)
        val nameProvider = qe.a_2.a(x_2(u, 8))
        val schemaProvider = component.w
        // The same storeProvider fills several argument places below, so all of them share one
        // instance.
        val storeProvider = qe.a_2.a(h0_2(schemaProvider, nameProvider))
        component.x = storeProvider
        val clock = b7.p_2()
        val u1 = component.u
        val scheduler = jj.c_2(u1, storeProvider, clock)
        val executorProvider = component.n
        val backendRegistry = component.v
        val defaultScheduler = te.b_2(executorProvider, backendRegistry, scheduler, storeProvider, storeProvider)
        val uploader = ue.k_2(
            u1,
            backendRegistry,
            storeProvider,
            scheduler,
            executorProvider,
            storeProvider,
            storeProvider
        )
        val initializer = r5.n_2(executorProvider, storeProvider, scheduler, storeProvider)
        component.y = qe.a_2.a(a6.i_2(defaultScheduler, uploader, initializer))
        return component
    }
}
