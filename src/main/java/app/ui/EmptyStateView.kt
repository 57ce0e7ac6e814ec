/*
 * Full-size empty-state panel that inflates a layout, binds its button, text and icon, and
 * switches between two modes. showEmpty shows the icon and text with the button hidden; showAction
 * shows the icon and an action button with the text hidden. attachTo places the panel over a
 * parent's content, and setTipTxt and setMarginTop adjust the text and the icon spacing
 * afterwards.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.google.android.material.button.MaterialButton

import analytics.applyTint
import util.setOnClick

import app.home.UiClickDispatcher
import app.resources.LayoutIds
import app.resources.ResourceIds
import app.ui.binding.EmptyStateBinding
import app.util.ViewFinder

/**
 * 空白页
 */
class EmptyStateView(context: Context) :
    FrameLayout(context, null, DEFAULT_STYLE) {
    val binding: EmptyStateBinding

    /**
     * Inserted at index 0 and filling the parent in both directions (-1 is MATCH_PARENT), then
     * bringToFront moves it to the top of the drawing order so it covers the other children.
     */
    fun attachTo(parent: ViewGroup?) {
        if (parent != null) {
            parent.addView(this, 0, ViewGroup.LayoutParams(-1, -1))
        }
        bringToFront()
    }

    /**
     * 显示图标和提示文案
     * @param resId Int
     * @param iconId Int
     * @param iconColor Int
     */
    fun showEmpty( resId: Int, iconId: Int,iconColor:Int) {
        binding.apply {
            actionTip.isVisible = false
            emptyIcon.apply {
                setImageResource(iconId)
                // Passing Color.TRANSPARENT skips applyTint for this call.
                if(iconColor!=Color.TRANSPARENT){
                    applyTint(iconColor)
                }
            }
            emptyContent.apply {
                isVisible = true
                text = this@EmptyStateView.context.getString(resId)

            }
        }
    }

    /** The text, icon and tint of the empty state, as the lists set it. */
    fun setContent(resId: Int, iconId: Int, iconColor: Int) = showEmpty(resId, iconId, iconColor)

    /**
     * 显示图标和操作按钮
     * @param resId Int
     * @param actionIconId Int
     * @param imageId Int
     * @param onclickListener 按钮点击回调
     */
    fun showAction(resId: Int, actionIconId:Int,imageId: Int,  onclickListener: () -> Unit){
        binding.apply {
            actionTip.isVisible = true
            emptyIcon.setImageResource(imageId)
            emptyContent.isVisible = false
            actionTip.apply {
                setIconResource(actionIconId)
                text = this@EmptyStateView.context.getString(resId)
                setOnClick(UiClickDispatcher(onclickListener, 8))
            }
        }
    }
    /**
     * 设置提示文案
     * @param resId Int
     */
    fun setTipTxt(resId: Int){
        // Changes only the text; visibility stays as the last showEmpty or showAction left it, so
        // after showAction the new text remains hidden.
        binding.emptyContent.setText(resId)
    }
    fun setMarginTop(topMargin:Int){
        binding.emptyIcon.layoutParams.apply {
            // Requires the icon's layout params to support margins, otherwise this cast throws
            // ClassCastException; assigning layoutParams back makes the view apply the new margin.
            this as ViewGroup.MarginLayoutParams
            this.topMargin=topMargin
            binding.emptyIcon.layoutParams=this
        }
    }
    /**
     * Runs during construction even though it sits after the methods, so binding is set before any
     * of them can be called; a missing child throws with its resource name.
     */
    init {
        val rootView = LayoutInflater.from(context).inflate(LayoutIds.common_empty, this, false)
        addView(rootView)

        // 布局中缺少必需的子 view 时抛出异常
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        val actionTip = ViewFinder.findView(ResourceIds.action_tip, rootView) as MaterialButton?
            ?: missingView(ResourceIds.action_tip)
        val emptyContent = ViewFinder.findView(ResourceIds.empty_content, rootView) as TextView?
            ?: missingView(ResourceIds.empty_content)
        val emptyIcon = ViewFinder.findView(ResourceIds.empty_icon, rootView) as AppCompatImageView?
            ?: missingView(ResourceIds.empty_icon)
        binding= EmptyStateBinding(
            rootView as LinearLayout,
            actionTip,
            emptyContent,
            emptyIcon,
        )
    }

    companion object {
        private const val DEFAULT_STYLE = 0
    }
}
