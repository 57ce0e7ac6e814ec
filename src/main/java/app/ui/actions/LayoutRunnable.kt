package app.ui.actions

/**
 * A holder's release callback, run when its row is recycled or its page goes: kind 0 frees an
 * image paragraph's bitmap (ImageViewHolder.resetImage).
 */
class LayoutRunnable(private val target: Any?, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (target as ImageViewHolder).resetImage()
        }
    }
}
