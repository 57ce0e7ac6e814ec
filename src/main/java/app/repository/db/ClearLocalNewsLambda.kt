/*
 * Runs deleteExpired then clearAll on the settings DAO; any Throwable from either is caught and
 * dropped.
 */
package app.repository.db

class ClearLocalNewsLambda(
    private val repository: DbNewsRepository
) {
    suspend operator fun invoke() {
        try {
            repository.db.getSettingsDao().deleteExpired()
            repository.db.getSettingsDao().clearAll()
        } catch (e: Throwable) {
            e.message
        }
    }
}
