/*
 * A FrameLayout whose action tip view passes clicks, through setThrottledClickListener, to a
 * callback supplied by the caller.
 */
package app.home.click

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.ui.binding.ActionTipBinding
import app.util2.setThrottledClickListener

class ActionTipView : FrameLayout {

    /**
     * This must be assigned before setActionView runs, or the lateinit access throws.
     */
    lateinit var binding: ActionTipBinding

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    fun setActionView(onclickListener: () -> Unit) {
        binding.actionTip.setThrottledClickListener {
            onclickListener()
        }
    }
}
