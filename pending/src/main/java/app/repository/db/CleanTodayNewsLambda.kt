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
            val dao = repository.db.todayNewsDao()
            dao.deleteTodayNews()
            repository.db.todayNewsDao().clearTodayNews()
        } catch (e: Throwable) {
        }
    }
}
