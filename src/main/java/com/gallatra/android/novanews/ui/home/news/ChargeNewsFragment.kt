/*
 * Shows a special-news card with cover, description and title whose only behaviour is a click that
 * posts an event; the card does no navigation itself.
 */
package com.gallatra.android.novanews.ui.home.news

import androidx.viewbinding.ViewBinding

import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding as RootBinding
import com.gallatra.android.novanews.ui.BaseBindingFragment
import com.google.android.material.imageview.ShapeableImageView
import databinding.NewsBinding
import com.gallatra.android.novanews.R
import app.util2.ViewUtils.setSafeClickListener
import app.util.ViewFinder

class ChargeNewsFragment : BaseBindingFragment<ViewBinding>() {

    /**
     * Checks the three required views in order; id ends on the first missing one for the
     * exception, and the root must be a CardView.
     */
    override fun createBinding(): RootBinding {
        val inflate = layoutInflater.inflate(R.layout.fragment_charge_news, null, false)
        var id = R.id.ivCover
        val ivCover = ViewFinder.findChildView(id, inflate) as ShapeableImageView?
        if (ivCover != null) {
            id = R.id.tv_desc
            val tvDesc = ViewFinder.findChildView(id, inflate) as TextView?
            if (tvDesc != null) {
                id = R.id.tv_title
                val tvTitle = ViewFinder.findChildView(id, inflate) as TextView?
                if (tvTitle != null) {
                    return NewsBinding(
                        inflate as CardView,
                        ivCover,
                        tvDesc,
                        tvTitle
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
    }

    override fun initView() {
    }

    override fun bindEvents() {
        (binding as NewsBinding?)?.root?.setSafeClickListener {
            // The event carries no payload and is identified only by the name of
            // EVENT_CLICK_SPECIAL_NEWS.
            com.gallatra.android.novanews.core.eventbus.MessageEvent(null)
                .post(MainConfig.Event.EVENT_CLICK_SPECIAL_NEWS.name)
        }
    }
}
