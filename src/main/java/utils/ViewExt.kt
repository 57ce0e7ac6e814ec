package utils

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.util2.ViewUtils
import java.util.Locale

// View helpers under the names that callers import from this package; each is ViewUtils' own.

fun View.click(action: (View) -> Any?) = ViewUtils.setOnClick(this, action = action)

fun clicks(view: View?, action: (View) -> Any?) = ViewUtils.setOnClick(view, action = action)

fun ImageView.tintImage(colorRes: Int) = setColorFilter(ContextCompat.getColor(context, colorRes))

fun scaleValue(value: Number): String = ViewUtils.formatNumber(value)

fun currentLocale(): Locale = ViewUtils.currencyLocale()
