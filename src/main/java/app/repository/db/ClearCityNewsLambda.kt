package app.repository.db

class ClearCityNewsLambda(
    private val repository: DbNewsRepository,
    private val cityName: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Failures are swallowed; a failing first call skips the second
        try {
            val dao = repository.db.getCacheDao()
            // Each instance is bound to one cityName, which deleteByType receives as its type.
            dao.remove(cityName)
            repository.db.getCacheDao().getSeq()
        } catch (e: Throwable) {
            e.message
        }
    }
}
