package app.ui

import com.gallatra.android.novanews.widget.MenuItemView

import kotlinx.coroutines.delay

/**
 * Re-enables the menu title after one second. If the coroutine is cancelled during the delay, the
 * title stays unclickable.
 */
suspend fun MenuItemView.showDayNightMode(){
    delay(1000)
    binding.menuTitle.isClickable = true
}
