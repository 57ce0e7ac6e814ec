package app.ui

import com.gallatra.android.novanews.widget.MenuItemView

import kotlinx.coroutines.delay

/**
 * Re-enables the menu switch after one second. If the coroutine is cancelled during the delay, the
 * switch stays unclickable.
 */
suspend fun MenuItemView.showDayNightMode(){
    delay(1000)
    binding.switchCompat.isClickable = true
}
