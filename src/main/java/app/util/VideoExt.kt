package app.util

import analytics.GlobalExceptionHandler
import app.util2.NewsTextUtils
import kotlinx.coroutines.CoroutineExceptionHandler

/** A count as the video pages show it (1.2K, 3M): NewsTextUtils' short form. */
fun Int.showNum(): String = NewsTextUtils.formatCount(this)

/** The handler the video pages start their background jobs with: a failure is logged, not thrown. */
val coroutineExceptionHandler: CoroutineExceptionHandler get() = GlobalExceptionHandler
