/*
 * A list view holder for a native ad that keeps the ad loaded into its binding and a callback
 * built for this holder.
 */
package app.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import app.ads.NativeAd2
import app.callbacks.AdHolderCallback
import app.ui.binding.AdNativeBinding

class AdLoaderHolder(val binding: AdNativeBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    // 广告相关
    var adView: NativeAd2? = null
    val adListener = AdHolderCallback(this@AdLoaderHolder, 11)
}
