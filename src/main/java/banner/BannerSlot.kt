package banner

/** The banner slots under the package that the news page's loader imports them from. */
typealias BannerSlot = app.ads.slot.BannerSlot
