package app.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.widget.ImageView
import com.google.gson.internal.ObjectConstructor
import retry.ExceptionFilter
import java.io.File
import java.util.concurrent.CancellationException

/**
 * One instance can serve as exception filter and set constructor, since each interface needs only
 * one method here; it also gives the time and cross-fades a new image into a view.
 */
class AppUtils : ObjectConstructor<Any>, ExceptionFilter {

    companion object {
        /**
         * 创建文件
         *
         * @param filePath 文件路径
         * @param fileName 文件名称
         */
        @JvmStatic
        fun createFile(filePath: String, fileName: String): File {
            val dir = File(filePath)
            // A plain file sitting at the directory path is deleted so the directory can be
            // created in its place.
            if (dir.isFile) {
                dir.delete()
            }
            if (!dir.exists()) {
                // mkdirs also creates any missing parent directories.
                dir.mkdirs()
            }
            // Only a path is returned; the file itself is not created on disk.
            return File(dir, fileName)
        }

        /**
         * 创建临时文件
         */
        @JvmStatic
        fun createTempFile(filePath: String, fileName: String): File {
            val dir = File(filePath)
            if (dir.isFile) {
                dir.delete()
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The suffix goes after the whole name: ("a", "b.txt") gives a/b.txt.temp.
            return File(dir, fileName + ".temp")
        }

        @JvmStatic
        fun copyToClipboard(context: Context, text: String?) {
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("label", text)
            clipboardManager.setPrimaryClip(clipData)
        }

        @JvmStatic
        fun logError(message: String?, e: Exception?) {
            if (Log.isLoggable("OMIDLIB", Log.DEBUG)) {
                TextUtils.isEmpty(message)
            }
            Log.e("OMIDLIB", message, e)
        }

        @JvmStatic
        fun checkPositive(value: Int) {
            // Zero and negative values are rejected; 1 is the smallest accepted value.
            if (value < 1) {
                throw IllegalArgumentException("Expected positive parallelism level, but got $value")
            }
        }

        @JvmStatic
        val systemDisplayMetrics: DisplayMetrics
            get() = Resources.getSystem().getDisplayMetrics()

        /** The system display metrics, in the call form that callers use. */
        @JvmName("systemDisplayMetricsOf")
        fun getSystemDisplayMetrics(): DisplayMetrics = systemDisplayMetrics

        /** [value] dp in pixels, in the call form that callers use. */
        @JvmName("dpToPxOf")
        fun dpToPx(value: Float): Int = value.dpToPx()

        @JvmStatic
        fun Float.dpToPx(): Int {
            // Uses the system display metrics, not those of a given Context. toInt truncates: 0.5
            // dp at density 1.5 is 0.75 px, which becomes 0.
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this, systemDisplayMetrics
            ).toInt()
        }

        /**
         * Returns the last element.
         *
         * @throws NoSuchElementException if the collection is empty.
         */
        @JvmStatic
        fun <T> Iterable<T>.last(): T {
            // Lists are read by index instead of walking every element.
            if (this is List) {
                if (isEmpty()) throw NoSuchElementException()
                return this[size - 1]
            }
            val iterator = iterator()
            // On an empty non-list iterable, next() throws NoSuchElementException, the same
            // exception as the list branch.
            var last = iterator.next()
            while (iterator.hasNext()) last = iterator.next()
            return last
        }

        /**
         * Returns the last element, or `null` if the list is empty.
         */
        @JvmStatic
        fun <T> List<T>.lastOrNull(): T? {
            return if (isEmpty()) null else this[size - 1]
        }

        /**
         * 仅修改指定范围里的移除数据
         */
        @JvmStatic
        fun <T> MutableList<T>.removeIfInRange(
            predicate: (T) -> Boolean, start: Int, end: Int
        ) {
            // 因为只能从尾部向头部移除所以要从大到小
            // Removing from high to low index leaves the indexes still to be visited unshifted.
            for (i in end - 1 downTo start) {
                if (predicate(this[i])) removeAt(i)
            }
        }
    }

    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    fun showWithCrossFade(drawable: Any, target: ImageView): Boolean {
        // Throws ClassCastException if drawable is not a Drawable.
        val result = drawable as Drawable
        // A missing drawable becomes transparent, so the transition always has two layers.
        val oldDrawable = target.getDrawable() ?: ColorDrawable(Color.TRANSPARENT)
        val transitionDrawable = TransitionDrawable(arrayOf(oldDrawable, result))
        // With cross-fade off, the old layer stays fully drawn while the new one fades in over it
        // for 300 ms.
        transitionDrawable.setCrossFadeEnabled(false)
        transitionDrawable.startTransition(300)
        target.setImageDrawable(transitionDrawable)
        return true
    }

    /**
     * Matches only CancellationException and its subclasses.
     */
    override fun filter(t: Throwable): Boolean = t is CancellationException

    /**
     * Each call returns a new set that keeps insertion order and ignores duplicates.
     */
    override fun construct(): Any = LinkedHashSet<Any>()
}
