package app.adapter

/** A content list's rows: the kind of row a click hands on with its item (SwitchFunction1 4: a notice). */
object ContentAdapter {
    enum class ItemType { NOTICE }
}
