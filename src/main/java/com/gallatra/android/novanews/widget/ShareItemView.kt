/*
 * A share entry showing an icon, a name and an optional divider line, configured from XML
 * attributes. The constructor stores the values in public fields, builds the binding by hand, and
 * renders through refreshView. Callers that change the fields, or that copy another item with
 * setInfo, rely on refreshView to show the change. The tint is applied only once, in the
 * constructor.
 */
package com.gallatra.android.novanews.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallatra.android.novanews.R
import com.google.android.material.imageview.ShapeableImageView
import databinding.ViewShareItemBinding
import app.util.ViewFinder

@SuppressLint("CustomViewStyleable")
class ShareItemView : ConstraintLayout {

    var shareSrc: Int
    var shareName: String
    var shareIsShowLine: Boolean
    /**
     * Nullable in type, but always assigned in the constructor, which throws before assignment if
     * a child view is missing.
     */
    private val binding: ViewShareItemBinding?

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ShareItemView)
        shareSrc = typedArray.getResourceId(R.styleable.ShareItemView_share_src, 0)
        shareName = typedArray.getString(R.styleable.ShareItemView_share_name) ?: ""
        val shareBgTint = typedArray.getColor(R.styleable.ShareItemView_share_tint, 0)
        // The divider line is shown unless the attribute turns it off.
        shareIsShowLine = typedArray.getBoolean(R.styleable.ShareItemView_share_is_show_line, true)

        typedArray.recycle()
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_share_item, this, false)
        addView(view)
        val ivItem = ViewFinder.findChildViewById(R.id.iv_item, view) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item))
        val tvName = ViewFinder.findChildViewById(R.id.tv_name, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_name))
        val vItemLine = ViewFinder.findChildViewById(R.id.v_item_line, view) as View?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.v_item_line))
        // The inflated root must be a ConstraintLayout, otherwise this cast throws.
        binding = ViewShareItemBinding(view as ConstraintLayout, ivItem, tvName, vItemLine)
        // 0 means no tint, as in the attribute default.
        if(shareBgTint!=0){
            ivItem.setColorFilter(shareBgTint)
        }
        // This performs the first render; later changes need another call.
        refreshView()
    }

    /**
     * Reapplies the three public fields, so assigning shareSrc, shareName or shareIsShowLine shows
     * nothing until this runs.
     */
    fun refreshView() {
        binding?.run {
            ivItem.setImageResource(shareSrc)
            tvName.text = shareName
            vItemLine.visibility = if(!shareIsShowLine) GONE else VISIBLE
        }
    }

    /**
     * Copies the icon, name and line flag, but not the tint, which stays as this view's
     * constructor set it.
     */
    fun setInfo(other: ShareItemView) {
        shareSrc = other.shareSrc
        shareName = other.shareName
        shareIsShowLine = other.shareIsShowLine
        refreshView()
    }

}
