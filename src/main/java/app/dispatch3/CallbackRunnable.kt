package app.dispatch3

import app.adapter.holder.PostViewHolder
import com.gallatra.android.novanews.network.rsp.UserContent
import com.gallatra.android.novanews.widget.CoverImageView

/**
 * Runs one of several deferred callbacks; [opcode] selects the callback,
 * [target] and [argument] are its operands.
 */
class CallbackRunnable(
    @JvmField val opcode: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /** A post's cover update, as PostViewHolder posts it: the kind that no other branch takes. */
    constructor(target: Any?, argument: Any?) : this(10, target, argument)

    override fun run() {
        // The fields are read once into locals that shadow them for the rest of run().
        val argument = this.argument
        val target = this.target
        when (opcode) {
            else -> {
                // Every opcode not matched above, negative ones included, is treated as a post
                // cover update.
                val cover: CoverImageView = (target as PostViewHolder).binding.coverImage
                val content = argument as UserContent
                // Both lists are mapped from the same imgList, so index i in each refers to the
                // same image. An empty imgList gives two empty lists.
                val bigUrls = content.imgList.map { it.bigUrl }
                val thumbUrls = content.imgList.map { it.thumbUrl }
                cover.setCovers(ArrayList(bigUrls), thumbUrls, 4)
            }
        }
    }
}
