package app.ui.binding

import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** item_preference_uncheked: the list of categories not yet chosen, as PreferenceCheckAdapter builds it. */
class ItemPreferenceUncheckedBinding(val rootView: ConstraintLayout, val uncheckedList: RecyclerView) : InflatedBinding(rootView)

/** item_preference_uncheked_title: a group title above the unchosen categories. */
class ItemPreferenceUncheckedTitleBinding(val rootView: LinearLayout, val tvTitle: AppCompatTextView) : InflatedBinding(rootView)
