package app.util

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/** A plain dialog of the app's own; CardNewsClickListener's kind 1 closes it. */
class AppDialog(context: Context) : AppCompatDialog(context)
