package app.repository.db

class ClearResidentNewsPushLambda(private val repository: DbNewsRepository) {
    suspend operator fun invoke() {
        // If clearResident throws, clearAll is skipped and nothing propagates.
        try {
            repository.db.pushConfigDao().clearResident()
            repository.db.pushConfigDao().clearAll()
        } catch (e: Throwable) {
            e.message
        }
    }
}
