package databinding

import app.ui.binding.LinearCardBinding

/** The search page's media row (item_search_media), as MediaFollowViewHolder holds it: icon, name and follow button. */
typealias ItemSearchMediaBinding = LinearCardBinding

val LinearCardBinding.ivMediaIcon get() = avatarImage
val LinearCardBinding.tvMedia get() = secondText
val LinearCardBinding.tvFollow get() = firstText
