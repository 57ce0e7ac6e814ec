package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Modifier

/**
 * Every binding of the build that inflates its own layout does so in an activity and finds every view it
 * needs, of the type it casts to; a layout that drifts from its binding makes inflate throw. (Bindings of
 * included layouts are bound through the binding that includes them.)
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater: LayoutInflater = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().layoutInflater
        val classes = File("target/classes")
        val failures = classes.walk().filter { it.name.endsWith(".class") && '$' !in it.name }
            .map { it.relativeTo(classes).path.removeSuffix(".class").replace('/', '.') }
            .mapNotNull { runCatching { Class.forName(it, false, javaClass.classLoader) }.getOrNull() }
            .filter { ViewBinding::class.java.isAssignableFrom(it) && !it.isInterface && !Modifier.isAbstract(it.modifiers) }
            .mapNotNull { binding ->
                val inflate = binding.methods.filter { it.name == "inflate" && Modifier.isStatic(it.modifiers) }
                val args = inflate.firstOrNull { it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)) }
                    ?.let { it to arrayOf(inflater, FrameLayout(inflater.context), false) }
                    ?: inflate.firstOrNull { it.parameterTypes.contentEquals(arrayOf(LayoutInflater::class.java)) }?.let { it to arrayOf(inflater) }
                    ?: return@mapNotNull null
                runCatching { args.first.invoke(null, *args.second) }.exceptionOrNull()
                    ?.let { binding.name + ": " + generateSequence(it) { e -> e.cause }.last() }
            }.toList()
        assertEquals(emptyList<String>(), failures)
    }
}
