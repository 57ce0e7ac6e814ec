// Stand-in for the toast library (not served): another style placed at its own gravity and
// horizontal offset.
package uh

class b_2(private val style: ToastStyle, override val gravity: Int, private val xOffset: Int) : ToastStyle by style {
    override fun d() = xOffset
}
