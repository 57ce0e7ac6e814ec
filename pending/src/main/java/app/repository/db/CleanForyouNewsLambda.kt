package app.repository.db

class CleanForyouNewsLambda(
    private val repository: DbNewsRepository
) {
    /**
     * Called as cleaner() and only from a coroutine or other suspend function.
     */
    suspend operator fun invoke() {
        // Failures are swallowed; a failing first call skips the second
        try {
            val dao = repository.db.newsReadDao()
            dao.getAllRead()
            repository.db.newsReadDao().deleteRead()
        } catch (e: Throwable) {
            e.message
        }
    }
}
