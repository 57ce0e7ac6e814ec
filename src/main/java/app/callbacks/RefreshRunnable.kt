package app.callbacks

import app.adapter.holder.AdBannerViewHolder

/** A small ad row's release (the feed goes or the row is recycled): its pending load is dropped and its ad destroyed. */
class RefreshRunnable(private val holder: AdBannerViewHolder) : () -> Unit {
    override fun invoke() {
        holder.handler.removeMessages(1)
        holder.adView?.destroy()
        holder.adView = null
    }
}
