/*
 * Constraint layout that shows a given string in its binding's biography text; binding must be
 * assigned before setShowText is called, or the lateinit access throws.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import app.ui.binding.CandidateBiographyBinding

class ShowTextView : ConstraintLayout {
    lateinit var binding: CandidateBiographyBinding

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    fun setShowText(content: String) {
        binding.biography.text = content
    }

}
