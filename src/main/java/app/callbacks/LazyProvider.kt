package app.callbacks

import app.repository.db.DbNewsRepository

/** Lazy values chosen by [kind]: 3 is the news repository (the top-news widget tip's preview). */
class LazyProvider<T>(private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        3 -> DbNewsRepository.instance
        else -> throw IllegalArgumentException("no lazy value of kind $kind")
    } as T
}
