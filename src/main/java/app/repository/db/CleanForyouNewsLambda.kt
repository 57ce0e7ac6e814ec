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
            val dao = repository.db.getSearchDao()
            dao.getAllRead()
            repository.db.getSearchDao().deleteRead()
        } catch (e: Throwable) {
            e.message
        }
    }
}
