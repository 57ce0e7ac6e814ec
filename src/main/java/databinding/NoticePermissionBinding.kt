package databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.binding.InflatedBinding
import com.google.android.material.imageview.ShapeableImageView

/** view_float_tts, which NoticePermissionFloatingView binds itself: the floating notification ask. */
class NoticePermissionBinding(
    root: LinearLayoutCompat,
    val actionClose: ShapeableImageView,
    val menuFloat: LinearLayoutCompat,
    val tvTip: AppCompatTextView,
) : InflatedBinding(root)
