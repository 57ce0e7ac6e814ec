// Stand-in for the toast library (not served): a style that builds the toast from a layout.
package uh

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View

class a_2 @JvmOverloads constructor(
    private val layoutId: Int,
    override val gravity: Int = Gravity.CENTER,
    private val xOffset: Int = 0,
    private val yOffset: Int = 0,
    private val horizontalMargin: Float = 0f,
    private val verticalMargin: Float = 0f,
) : ToastStyle {
    override fun createView(context: Context): View = LayoutInflater.from(context).inflate(layoutId, null)
    override fun d() = xOffset
    override fun f() = yOffset
    override fun a() = horizontalMargin
    override fun b() = verticalMargin
}
