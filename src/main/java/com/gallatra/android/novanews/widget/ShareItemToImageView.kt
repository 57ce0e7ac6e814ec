/*
 * A compound view that reads an image, a name and a tint from XML attributes and applies them
 * once. The constructor inflates its layout and finds its children. There are no setters, so the
 * content is fixed after construction.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.gallatra.android.novanews.R
import com.google.android.material.imageview.ShapeableImageView
import app.util.ViewFinder

class ShareItemToImageView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ShareItemToImageView)
        // An absent attribute gives 0, which passes an id of 0 to setImageResource.
        val shareImageSrc = typedArray.getResourceId(R.styleable.ShareItemToImageView_share_image_src, 0)
        val shareImageName = typedArray.getString(R.styleable.ShareItemToImageView_share_image_name) ?: ""
        val shareImageBgTint = typedArray.getColor(R.styleable.ShareItemToImageView_share_image_tint, 0)

        // All attribute reads happen before this, since the array cannot be used after recycling.
        typedArray.recycle()
        // The layout is inflated without attaching, then added explicitly as the single child.
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_share_item_to_image, this, false)
        addView(view)
        val ivItem = ViewFinder.findChildViewById(R.id.iv_item, view) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item))
        // iv_item_bg is only checked for presence; if it is missing, the constructor throws.
        ViewFinder.findChildViewById(R.id.iv_item_bg, view) as ShapeableImageView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_item_bg))
        val tvName = ViewFinder.findChildViewById(R.id.tv_name, view) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tv_name))
        // 0 means no tint, so a fully transparent color value can never be applied as a tint.
        if(shareImageBgTint!=0){
            ivItem.setColorFilter(shareImageBgTint)
        }
        ivItem.setImageResource(shareImageSrc)
        tvName.text = shareImageName
    }
}
