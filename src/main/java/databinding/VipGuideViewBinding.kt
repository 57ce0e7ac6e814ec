package databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import app.ui.binding.InflatedBinding
import com.gallatra.android.novanews.R

/** view_vip_guide: the VIP guide's title, its button text moving in, and the button's card. */
class VipGuideViewBinding(root: View) : InflatedBinding(root) {
    val tvTitle: TextView = find(R.id.tv_title)
    val tvSub: TextView = find(R.id.tv_sub)
    val motionSub: MotionLayout = find(R.id.motion_sub)
    val cardSub: View = find(R.id.card_sub)

    companion object {
        @JvmStatic
        fun bind(view: View) = VipGuideViewBinding(view)
    }
}
