/*
 * Formats epoch-millisecond times into day, month and date strings, and counts calendar days since
 * stored start points. Most formatters build their Calendar with the locale from getAppLocale,
 * which reads the selected country from MMKV. Month and weekday numbers are turned into string
 * resources through the monthNames and weekdayNames arrays, so those arrays must stay in calendar
 * order. The day counters measure up to the last second of today and keep their start time in
 * MMKV, so the first read fixes the value for later calls. Where no time zone is passed, the
 * device default is used.
 */
package app.util2

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.format.DateFormat
import app.location.CityRepository
import com.gallatra.android.novanews.R.string as StringRes
import com.gallatra.android.novanews.NewsApplication
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日期工具类
 */
object DateUtils {

    // 第一次安装APP的毫秒数
    private var cachedFirstInstallTime: Long? = null

    /**
     * 格式化日期，格式为dd-MM-yyyy
     */
    fun formatDate(date: Long): String {
        // The Calendar takes the app locale but the device default time zone, so the day shown is
        // the device's local day.
        val calendar = Calendar.getInstance(getAppLocale())
        calendar.timeInMillis = date
        var dateFormat: CharSequence = "dd-MM-yyyy"
        // The pattern variable is reassigned with its formatted result, so the same variable
        // carries the output.
        dateFormat = DateFormat.format(dateFormat, calendar) // CharSequence
        return dateFormat.toString()
    }

    fun formatDateTime(date: Long): String {
        val calendar = Calendar.getInstance(getAppLocale())
        calendar.timeInMillis = date
        var dateFormat: CharSequence = "yyyy-MM-dd HH:mm:ss"
        dateFormat = DateFormat.format(dateFormat, calendar) // CharSequence
        return dateFormat.toString()
    }

    /**
     * A null timeZone keeps the device default zone; a given zone can move the instant onto a
     * different calendar day.
     */
    fun formatDayOfMonth(date: Long, timeZone: TimeZone?): String {
        val calendar = Calendar.getInstance(getAppLocale())
        timeZone?.let {
            calendar.timeZone = it
        }
        calendar.timeInMillis = date
        val dateFormat: CharSequence = "dd"
        val timeString: String = DateFormat.format(dateFormat, calendar).toString() // CharSequence
        // 去掉日期的前导0
        return timeString.takeIf {
            it.startsWith("0")
        }?.replace("0", "") ?: timeString
    }

    /**
     * Looks the value up in three tiers: the in-memory field, then the MMKV key, then
     * PackageManager. The PackageManager answer is written back to MMKV.
     */
    fun getFirstInstallTime(): Long {
        val firstInstallTime = cachedFirstInstallTime
        // A cached -1 passes this check, so a failed lookup is returned as -1 for the rest of the
        // process and is not retried.
        if (firstInstallTime != null && 0L != firstInstallTime) {
            return firstInstallTime
        }
        val application = NewsApplication.appContext

        // 1. 先尝试从 MMKV 获取缓存的首次安装时间
        val firstInstallTimeMMKV: Long = try {
            MMKV.defaultMMKV().decodeLong("appfirstinstalltime")
        } catch (e: Exception) {
            e.toString()
            // A read failure counts as no stored value and falls through to PackageManager.
            0
        }
        if (0L == firstInstallTimeMMKV) {
            // 2. 如果 MMKV 中没有，则从包管理器中获取
            cachedFirstInstallTime = (-1).toLong()
            try {
                val packageInfo: PackageInfo = application.packageManager
                    .getPackageInfo(application.packageName, 0)
                cachedFirstInstallTime = packageInfo.firstInstallTime
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            // 3. 缓存获取到的首次安装时间
            try {
                // cachedFirstInstallTime cannot be null here, since it was set to -1 before the
                // lookup.
                MMKV.defaultMMKV().encode("appfirstinstalltime", cachedFirstInstallTime!!)
            } catch (e: Exception) {
                e.toString()
            }
        } else {
            // 4. 使用 MMKV 中的缓存值
            cachedFirstInstallTime = firstInstallTimeMMKV
        }
        return cachedFirstInstallTime!!
    }

    /**
     * Builds "<month> <day><suffix>", with both month and day taken in timeZone. The suffix is the
     * App_Sun string when the selected country is JP, App_Date_Sunday when it is KR, and empty
     * otherwise.
     */
    fun formatFullDate(context: Context, date: Long, timeZone: TimeZone?): String {
        val month = context.resources.getString(getMonthResId(date, timeZone))
        val suffix = when {
            CityRepository.getSelectedCountry() == "JP" -> {
                context.getString(StringRes.App_Sun)
            }
            CityRepository.getSelectedCountry() == "KR" -> {
                context.getString(StringRes.App_Date_Sunday)
            }
            else -> {
                ""
            }
        }
        val day: String = formatDayOfMonth(date, timeZone) + suffix
        return "$month $day"
    }

    /**
     * Builds "<weekday> <month> <day><suffix>" for the current moment in the device default time
     * zone, with the same JP/KR suffix rule as formatFullDate.
     */
    fun formatToday(context: Context): String {
        val month = context.resources.getString(
            getMonthResId(
                System.currentTimeMillis(),
                null
            )
        )

        val suffix = when {
            CityRepository.getSelectedCountry() == "JP" -> {
                context.getString(StringRes.App_Sun)
            }
            CityRepository.getSelectedCountry() == "KR" -> {
                context.getString(StringRes.App_Date_Sunday)
            }
            else -> {
                ""
            }
        }
        val day = formatDayOfMonth(System.currentTimeMillis(), null) + suffix

        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val day_of_week = calendar.get(Calendar.DAY_OF_WEEK)

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekdayNames,
        // which starts at Sunday; for example, Wednesday is 4, giving index 3. The below-zero
        // branch only clamps the index.
        val weekIndex = if (day_of_week - 1 < 0) {
            0
        } else {
            day_of_week - 1
        }

        return context.getString(weekdayNames[weekIndex]) + " " + month + " " + day
    }

    /**
     * A missing, empty or unreadable country code becomes "US". Only "JP" maps to Japanese; "US"
     * and every other code, KR included, map to English.
     */
    fun getAppLocale(): Locale {
        val appLocale: String = try {
            MMKV.defaultMMKV().decodeString("key_select_country")?: ""
        }catch (e: Exception){
           e.toString()
            ""
        }.ifEmpty {
            "US"
        }
        return when (appLocale) {
            "US" -> Locale.ENGLISH
            "JP" -> Locale.JAPANESE
            else -> Locale.ENGLISH
        }
    }

    /**
     * Renders milliseconds as minutes:seconds, padding each part to two digits; for example,
     * 125000 ms → 125 s → 2 min 5 s → "02:05". Minutes are not wrapped into hours, so 6000000 ms
     * gives "100:00", and any sub-second remainder is dropped.
     */
    fun formatDuration(duration: Long): String {
        val totalSeconds: Long = duration / 1000
        val minutes: Long = totalSeconds / 60
        val seconds: Long = totalSeconds % 60
        val builder = StringBuilder()

        if (minutes < 10) {
            builder.append('0')
        }
        builder.append(minutes)
        builder.append(':')
        if (seconds < 10) {
            builder.append('0')
        }
        builder.append(seconds)
        return builder.toString()
    }

    /**
     * Joins the month text and the day with no separator, in the device default time zone, using
     * the same JP/KR suffix rule as formatFullDate.
     */
    fun formatDateWithWeekday(context: Context, date: Long): String {
        val month = context.resources.getString(
            getMonthResId(
                date,
                null
            )
        )
        val suffix = when {
            CityRepository.getSelectedCountry() == "JP" -> {
                context.getString(StringRes.App_Sun)
            }
            CityRepository.getSelectedCountry() == "KR" -> {
                context.getString(StringRes.App_Date_Sunday)
            }
            else -> {
                ""
            }
        }
        val day: String = formatDayOfMonth(date, null) + suffix
        return month + day
    }

    /** The string of [date]'s month, under the name that the election schedule reads it by. */
    fun monthStringRes(date: Long, timeZone: TimeZone?): Int = getMonthResId(date, timeZone)

    /**
     * The "MM" pattern yields "01" to "12", which toInt turns into 1..12, so month - 1 is always a
     * valid index into monthNames.
     */
    private fun getMonthResId(date: Long, timeZone: TimeZone?): Int {
        val calendar = Calendar.getInstance(getAppLocale())
        timeZone?.let {
            calendar.timeZone = it
        }
        calendar.timeInMillis = date
        val dateFormat: CharSequence = "MM"
        val month = DateFormat.format(dateFormat, calendar).toString().toInt() // CharSequence
        return monthNames[month - 1]
    }

    // 当前时间距离app第一次安装相差了天数
    fun getAppDays(): Int {
        return getDaysSince(getFirstInstallTime())
    }

    /**
     * Counts calendar days from time to the end of today, with today as day 1. The reference point
     * is today at 23:59:59, keeping the milliseconds from now, and each full 24-hour span in
     * between adds one. For example, 08:00 today gives about 16 h → 0 + 1 = 1, and 08:00 yesterday
     * gives about 40 h → 1 + 1 = 2.
     */
    fun getDaysSince(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.set(
            Calendar.HOUR_OF_DAY,
            23
        )
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)

        val delta = calendar.timeInMillis - time
        val oneDayTime = 24 * 3600 * 1000
        return (delta / oneDayTime).toInt() + 1
    }

    /**
     * Uses the same day count as getDaysSince, but starts from the moment of the first call,
     * stored under "permission_guide_first_day"; the first call therefore stores the current time
     * and returns 1.
     */
    fun getPermissionGuideDays(): Int {
        val PermissionGuideFirstDay: Long = try {
            MMKV.defaultMMKV().decodeLong("permission_guide_first_day")
        } catch (e: Exception) {
            e.toString()
            // A read failure is treated as never started, so the current time is written again as
            // the start.
            0
        }
        val firstDay = if (PermissionGuideFirstDay == 0L) {
            val currentTime = System.currentTimeMillis()
            try {
                MMKV.defaultMMKV().encode("permission_guide_first_day", currentTime)
            }catch (e:Exception){
                e.toString()
            }

            currentTime
        }else{
            PermissionGuideFirstDay
        }

        val calendar = Calendar.getInstance()
        calendar.time = Date()
        calendar.set(
            Calendar.HOUR_OF_DAY,
            23
        )
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)

        val delta = calendar.timeInMillis - firstDay
        val oneDayTime = 24 * 3600 * 1000
        return (delta / oneDayTime).toInt() + 1
    }

    /**
     * Returns the seconds elapsed since local midnight. Formatting now as yyyy-MM-dd and parsing
     * it back drops the time of day, which leaves midnight in the default zone; for example,
     * 10:30:15 gives 37815.
     */
    fun getSecondsOfDay(): Long {
        val now = System.currentTimeMillis()
        // SimpleDateFormat 是线程不安全的，所以不能多线程公用一个
        val format = SimpleDateFormat("yyyy-MM-dd")
        val date = format.parse(format.format(now))!!
        // 当前系统毫秒数 - 日期对应的毫秒数 = 一天中经过的毫秒数
        val currentTime = (now - date.time) / 1000 % 86400
        return currentTime
    }


    /**
     * Ordered from Sunday so that DAY_OF_WEEK - 1 in formatToday picks the matching name.
     */
    private val weekdayNames = arrayOf(
        StringRes.App_Sun,
        StringRes.App_Mon,
        StringRes.App_Tues,
        StringRes.App_Wed,
        StringRes.App_Thur,
        StringRes.App_Fri,
        StringRes.App_Sat
    )

    /**
     * Ordered from January; getMonthResId indexes it with month - 1.
     */
    private val monthNames = arrayOf(
        StringRes.App_Jan,
        StringRes.App_Feb,
        StringRes.App_Mar,
        StringRes.App_Apr,
        StringRes.App_May,
        StringRes.App_Jun,
        StringRes.App_Jul,
        StringRes.App_Aug,
        StringRes.App_Sept,
        StringRes.App_Oct,
        StringRes.App_Nov,
        StringRes.App_Dec
    )
    /**
     * Compares year and day-of-year in the device default time zone, so two instants a minute
     * apart across local midnight count as different days.
     */
    fun isSameDay(time1: Long, time2: Long): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.timeInMillis = time1
        val calendar2 = Calendar.getInstance()
        calendar2.timeInMillis = time2
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Applies the same year and day-of-year test as isSameDay, against the current moment.
     */
    fun isToday(time: Long): Boolean {
        val now = Calendar.getInstance()
        val timeCal = Calendar.getInstance()
        timeCal.timeInMillis = time
        return now.get(Calendar.YEAR) == timeCal.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == timeCal.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * ISO 格式日期
     */
    fun formatDateIso(millis: Long): String {
        // Any formatting exception is printed and becomes an empty string; the date uses the
        // device default locale and time zone.
        return runCatching {
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            format.format(Date(millis))
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault("")
    }

    fun formatDateTimeIso(millis: Long): String {
        // Follows the same rules as formatDateIso, adding the 24-hour time of day.
        return runCatching {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            format.format(Date(millis))
        }.onFailure {
            it.printStackTrace()
        }.getOrDefault("")
    }

    /** A day's date in the reader's language, in [timeZone] (the earthquake list's day titles, in Japan's time). */
    fun formatDateTime(context: Context, date: Long, timeZone: TimeZone): String {
        // Uses the LONG date style of the first locale in the current configuration, so wording
        // and field order follow the device language, while the day is taken in the given
        // timeZone.
        val format = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, context.resources.configuration.locales[0])
        format.timeZone = timeZone
        return format.format(Date(date))
    }
}
