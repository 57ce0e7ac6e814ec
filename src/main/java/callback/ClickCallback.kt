package callback

/** A list item's click callback: the clicked view, its item, and the click's kind (a ClickAction). */
typealias ClickCallback<V, D, A, R> = (V, D, A) -> R
