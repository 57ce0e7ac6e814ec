package reading

/** How a reading-history list acts: NORMAL_MODE opens items, EDIT_MODE selects items to delete, SINGLE_MODE picks one. */
enum class ReadMode {
    NORMAL_MODE,
    EDIT_MODE,
    SINGLE_MODE,
}
