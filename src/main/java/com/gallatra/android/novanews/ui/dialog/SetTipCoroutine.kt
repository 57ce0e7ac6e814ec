/*
 * Fills a dialog's tip text with a point reward and its price in money. A country code picks a
 * country config. Points come from the one-time task with id 1, with 500 as the fallback. A cached
 * currency info supplies the rate and symbol, and the config's pointsRatio and currency replace
 * them when the rate is not positive. Points divided by the rate give the price. On the main
 * thread, the string resource is formatted with the scaled points and the price, and an emoji
 * image is placed in front.
 */
package com.gallatra.android.novanews.ui.dialog

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import api.UserCenter
import com.gallatra.android.novanews.network.rsp.CurrencyInfo
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import json.GsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.gallatra.android.novanews.R.drawable as DrawableRes
import com.gallatra.android.novanews.R.string as StringRes
import app.task.checkOneTimeTasks
import utils.currentLocale
import utils.scaleValue

suspend fun LocalAcceptNoticeTipDialog.setTip() {
        // 1. 获取国家
        val user = UserCenter.getCurrentUser()

        // The US default covers only the stored-selection branch; a non-null lastCountry is used
        // as it is, even when empty.
        val countryCode = user?.lastCountry ?: (try {
            MMKV.defaultMMKV()?.decodeString("key_select_country") ?: ""
        } catch (e: Exception) {
            e.toString()
            ""
        }).ifEmpty { "US" }

        val user2 = UserCenter.getCurrentUser()
        val cc2 = user2?.lastCountry
        try {
            (MMKV.defaultMMKV()?.decodeString("key_select_country"))
        } catch (e: Exception) {
            e.toString()
        }

        // Country codes missing from COUNTRY_CONFIGS use DEFAULT_CONFIG.
        val config = NoticePermissionDialog.COUNTRY_CONFIGS[countryCode] ?: NoticePermissionDialog.DEFAULT_CONFIG

        val taskMap = checkOneTimeTasks()
        // Only entries whose id is 1 pass the filter; the first of them supplies the points.
        val newTask = taskMap.filter {
            when (it.id) {
                // 通知权限任务
                1 -> {
                    true
                }
                else -> false
            }
        }
        newTask.size
        // 2. 获取积分
        val points = newTask.takeIf { it.isNotEmpty() }?.get(0)?.points.apply {
            (newTask.takeIf { it.isNotEmpty() }?.get(0)).toString()
        } ?: 0

        // A zero count, including the no-task case, becomes 500.
        val decimalPoints = points.takeIf { it != 0 } ?: 500.apply {
            (config).toString()
        }

        // 3. 转换汇率
        val currencyInfo = try {
            GsonProvider.gson().fromJson<CurrencyInfo>(
                try {
                    (MMKV.defaultMMKV()?.decodeString("mmkv_key_cache_currency_info")) ?: ""
                } catch (e: Exception) {
                    e.toString()
                    ""
                },
                CurrencyInfo::class.java
            )
        } catch (e: Exception) {
            e.toString()
            null
        }

        currencyInfo?.chargeRate
        (currencyInfo).toString()
        var currencyRate = currencyInfo?.chargeRate ?: 0

        var currencySymbol = currencyInfo?.symbol ?: "$"

        // A missing or non-positive rate replaces the rate and the symbol together with the
        // config's values.
        if (currencyRate <= 0) {
            currencyRate = config.pointsRatio
            config.toString()
            currencySymbol = config.currency
        } else {
            currencyInfo.toString()
        }

        // The division keeps two decimals and rounds up; for example, 500 points at rate 300 give
        // 1.666…, which becomes 1.67 and is shown as "$1.67".
        val dollarValue = BigDecimal(decimalPoints)
            .divide(
                BigDecimal(currencyRate),
                2,
                RoundingMode.CEILING
            ).let { d ->
                val pattern = "0.00"
                // The current locale's symbols decide the decimal separator, so some locales show
                // "1,67".
                val df = DecimalFormat(pattern, DecimalFormatSymbols(currentLocale()))
                currencySymbol + df.format(d)
            }

        val scalePoint = scaleValue(decimalPoints).toString()

        // 4. 设置文案
        withContext(Dispatchers.Main) {
            // When binding is null, the text update is skipped.
            binding?.let { binding ->
                val content = getString(StringRes.App_Notification_TaskTip)
                // The arguments go in this order: scaled points first, then the symbol-prefixed
                // price.
                val formatString = content.format(scalePoint, dollarValue)
                val spannableString = SpannableStringBuilder(formatString)
                val icon = ContextCompat.getDrawable(requireContext(), DrawableRes.emoji_gft)
                val textView = binding.tipText
                val lineHeight =
                    textView.paint.fontMetricsInt.bottom - textView.paint.fontMetricsInt.top
                // The icon is made a square as tall as the text line from font top to bottom.
                icon?.setBounds(0, 0, lineHeight, lineHeight)
                // This throws if the drawable cannot be loaded.
                val imageSpan = ImageSpan(icon!!, ImageSpan.ALIGN_CENTER)
                val tag = " "
                // A leading space is inserted and the image span covers exactly that character, so
                // the emoji is drawn in its place.
                spannableString.insert(0, tag)
                spannableString.setSpan(imageSpan, 0, tag.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                textView.text = spannableString
            }
        }
    }
