/*
 * Holds views that its creator passes in; nothing here inflates or searches by id, so each field
 * is exactly the view that was supplied.
 */
package binding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** activity_language_select: one radio button a language. */
class LanguageSelectBinding(
    val root: ConstraintLayout,
    val radioGroup: RadioGroup,
    val rbEn: RadioButton,
    val rbEs: RadioButton,
    val rbFr: RadioButton,
) : ViewBinding {
    override fun getRoot(): View = root
}
