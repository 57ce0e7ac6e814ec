package app.vip.product

import kotlin.time.DurationUnit

//试用时长及其单位（用于试用文案）
data class ProductionDurationInfo(val duration: Int, val unit: DurationUnit)
