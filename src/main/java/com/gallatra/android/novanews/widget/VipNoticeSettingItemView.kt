/*
 * Settings row with a title, a description and a switch. The constructor inflates the row layout,
 * binds its three child views into VipNoticeSettingBinding and fills both texts from the view's
 * styled attributes. If any child view is missing, construction fails with a NullPointerException
 * that names that view's resource.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.VipNoticeSettingBinding
import app.util.ViewFinder
import com.gallatra.android.novanews.R

class VipNoticeSettingItemView : ConstraintLayout {

    val binding:VipNoticeSettingBinding
    /**
     * Shortcut to the switch held in binding.
     */
    val switch:SwitchCompat get() = binding.sw
    constructor(ctx: Context,attrs: AttributeSet?):super(ctx,attrs,0){
        // Inflated without attaching so the result can serve as the binding root; it is then added
        // as a child of this layout.
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_vip_notice_setting_view,this,false)
        addView(view)
        // The id looked up last is the one reported when a required view is missing
        var id = R.id.sw
        val sw: SwitchCompat? = ViewFinder.findChildViewById<SwitchCompat>(id, view)
        if (sw != null) {
            id = R.id.tv_desc
            val tvDesc: TextView? = ViewFinder.findChildViewById<TextView>(id, view)
            if (tvDesc != null) {
                id = R.id.tv_title_tip
                val tvTitleTip: TextView? = ViewFinder.findChildViewById<TextView>(id, view)
                if (tvTitleTip != null) {
                    binding = VipNoticeSettingBinding(tvDesc,tvTitleTip,sw,view as ConstraintLayout)
                    // An unset attribute reads as null and shows as empty text. recycle runs in
                    // finally, so the TypedArray is released even if setting text throws.
                    ctx.obtainStyledAttributes(attrs, R.styleable.VipNoticeSettingItemView).apply{
                        try {
                            tvTitleTip.text = getString(R.styleable.VipNoticeSettingItemView_vip_setting_title)
                            tvDesc.text = getString(R.styleable.VipNoticeSettingItemView_vip_setting_desc)
                        } finally {
                            recycle()
                        }
                    }
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
