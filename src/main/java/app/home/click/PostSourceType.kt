package app.home.click

/** The faction an election discussion post speaks for, as the backend numbers it. */
enum class PostSourceType(val value: Int) {
    NULL(0), DEMOCRAT(1), REPUBLIC(2), THIRD_PARTY(3);

    companion object {
        fun from(value: Int): PostSourceType = entries.firstOrNull { it.value == value } ?: NULL
    }
}
