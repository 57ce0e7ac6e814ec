/*
 * Promotional banner that inflates the VIP guide layout and picks a rounded background from the
 * top_corner and vip_corner attributes. It paints both text views with horizontal two-color
 * gradients and plays the sub motion layout toward its end state. A click on the root or on the
 * card calls openProduct with openProductFrom.
 */
package com.gallatra.android.novanews.widget

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import databinding.VipGuideViewBinding

import app.ui.MotionEndStateListener

import com.gallatra.android.novanews.R

import app.util2.ViewUtils

class VipGuideView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, defaultValue) {


    val binding: VipGuideViewBinding
    /**
     * Empty when the attribute is absent. It is read at click time, so assigning it later changes
     * what both click handlers pass.
     */
    var openProductFrom: String = ""
    var pendingText: String = ""

    init {

        val view = LayoutInflater.from(context).inflate(R.layout.view_vip_guide, this, false)
        addView(view)
        binding = VipGuideViewBinding.bind(view)
        binding.apply {

            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.VipGuideView,
                defaultValue,
                defaultValue
            ).apply {
                try {
                    openProductFrom = getString(R.styleable.VipGuideView_open_product_from)?:""
                    if (getBoolean(R.styleable.VipGuideView_top_corner,false)){
                        root.setBackgroundResource(R.drawable.bg_gradient_remove_ad_top_radius)
                    }

                    // Checked after top_corner, so any nonzero vip_corner replaces the top-only
                    // background. Only zero versus nonzero matters here.
                    if (getDimension(R.styleable.VipGuideView_vip_corner,0f) != 0f){
                        root.setBackgroundResource(R.drawable.bg_gradient_remove_ad_radius)
                    }

                } finally {
                    recycle()
                }
            }

            // Each gradient spans the measured width of the text at construction. Text set later
            // keeps that span, and CLAMP repeats the end color past it.
            var textWidth = binding.tvTitle.paint.measureText(binding.tvTitle.text.toString())
            val mShader = LinearGradient(
                0F,
                0F,
                textWidth,
                0F,
                intArrayOf(
                    ContextCompat.getColor(binding.tvTitle.context, R.color.vip_text_tip_start),
                    ContextCompat.getColor(binding.tvTitle.context, R.color.vip_text_tip_end),
                ),
                null,
                Shader.TileMode.CLAMP
            )
            binding.tvTitle.paint.shader = mShader


            textWidth = binding.tvSub.paint.measureText(binding.tvSub.text.toString())
            val textShader = LinearGradient(
                0F,
                0F,
                textWidth,
                0F,
                intArrayOf(
                    ContextCompat.getColor(binding.tvSub.context, R.color.vip_btn_text_start),
                    ContextCompat.getColor(binding.tvSub.context, R.color.vip_btn_text_end),
                ),
                null,
                Shader.TileMode.CLAMP
            )
            binding.tvSub.paint.shader = textShader


            // Posted so the transition starts once the view is attached, rather than during
            // construction.
            binding.motionSub.post {
                binding.motionSub.transitionToEnd()
            }
            binding.motionSub.setTransitionListener(MotionEndStateListener())

            // Both the whole banner and its card open the product screen with the same origin
            // string.
            ViewUtils.bindClick(root) {
                context.openProduct(openProductFrom)
            }

            ViewUtils.bindClick(cardSub) {
                context.openProduct(openProductFrom)
            }

        }

    }


    companion object {

        private const val defaultValue = 0

    }

}
