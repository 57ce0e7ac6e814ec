/*
 * Switches the weather temperature unit from a toolbar menu: ordinal 7 picks Fahrenheit and 8
 * picks Celsius. Each branch logs analytics, updates WeatherConst, stores the unit under a
 * per-country key and only then notifies the callback.
 */
package app.popup

import app.util2.EventTracker
import com.gallatra.android.novanews.ui.base.BaseActivity
import app.ui.callbacks.ActionDispatcher2
import com.gallatra.android.novanews.weather.data.WeatherConst
import com.tencent.mmkv.MMKV

/**
 * 天气单位切换菜单项点击处理器
 *
 * 处理天气温度单位（摄氏/华氏）切换的菜单项点击事件
 *
 * @param activity 宿主 Activity，用于检查 Activity 状态
 * @param callback 单位切换结果回调，参数：1=摄氏度, 0=华氏度
 *
 */
class WeatherUnitMenuHandler(
    private val activity: BaseActivity<*>,
    private val callback: ActionDispatcher2,
) :
    CommonToolbarPop.ItemClickListener {

    override fun onItemClick(menu: MenuAction) {
        // 检查 Activity 是否正在销毁
        if (activity.isFinishing) return

        when (menu.ordinal) {
            7 -> {
                EventTracker.instance.logAnalyticsEvent("Weather_Setting_Fahrenheit_Click")
                WeatherConst.changeUnit(0)
                // The key ends with the selected country, or US when it is missing, empty or
                // unreadable; country DE gives weather_unit_typeDE.
                val key = "weather_unit_type${
                    try {
                        MMKV.defaultMMKV().decodeString("key_select_country") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }.let { country -> country.takeIf { it.isNotEmpty() } ?: "US" }
                }"
                // A failed write is swallowed, so WeatherConst and the callback still get the new
                // unit.
                try {
                    MMKV.defaultMMKV().encode(key, 0)
                } catch (e: Exception) {
                    e.toString()
                }
                callback.invoke(0)
            }

            8 -> {
                EventTracker.instance.logAnalyticsEvent("Weather_Setting_Centigrade_Click")
                WeatherConst.changeUnit(1)
                // Built exactly like the Fahrenheit key; if the two expressions diverged, the
                // units would be stored under different keys.
                val key = "weather_unit_type${
                    try {
                        MMKV.defaultMMKV().decodeString("key_select_country") ?: ""
                    } catch (e: Exception) {
                        e.toString()
                        ""
                    }.let { country -> country.takeIf { it.isNotEmpty() } ?: "US" }
                }"
                try {
                    MMKV.defaultMMKV().encode(key, 1)
                } catch (e: Exception) {
                    e.toString()
                }
                callback.invoke(1)
            }

            else -> {
                // 其他菜单项不处理
            }
        }
    }
}
