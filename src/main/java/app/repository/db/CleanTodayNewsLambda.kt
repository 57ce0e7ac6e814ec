package app.repository.db

class CleanTodayNewsLambda(
    private val repository: DbNewsRepository
) {

    /**
     * Returns normally even when both calls fail, so callers cannot detect errors.
     */
    suspend operator fun invoke() {
        // Failures are swallowed; a failing first call skips the second
        try {
            val dao = repository.db.getReadingDao()
            dao.deleteTodayNews()
            repository.db.getReadingDao().clearTodayNews()
        } catch (e: Throwable) {
        }
    }
}
