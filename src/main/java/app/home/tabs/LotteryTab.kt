/*
 * Models the lottery tabs as a closed set of subtypes, each a data class pairing a displayed name
 * with a lottery type number. Because they are data classes, equality compares both fields and the
 * subtype, so two tabs with equal values but different subtypes are not equal; title returns the
 * name unchanged.
 */
package app.home.tabs

sealed class LotteryTab(
    open val tabName: String,
    open val lotteryType: Int
) {
    /**
     * Only AllType defaults lotteryType, to 0; every other subtype must be given one.
     */
    data class AllType(override val tabName: String, override val lotteryType: Int = 0):LotteryTab(tabName,lotteryType)
    data class Quina(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class Loteca(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class DoubleSena(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class Lotomania(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class Federal(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class TimeMania(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class PlusMillionaire(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class SuperSeven(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class DayOfLuck(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class EasyLot(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)
    data class MegaSena(override val tabName: String, override val lotteryType: Int):LotteryTab(tabName,lotteryType)

    /** The tab's title, as the tab strip shows it. */
    fun title(): String = tabName
}
