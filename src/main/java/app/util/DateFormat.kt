package app.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** [date] written in [pattern], in the device's language. */
fun formatDate(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
