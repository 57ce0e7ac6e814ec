/*
 * Calls deleteAll on the push-config DAO, discarding any Throwable it throws.
 */
package app.repository.db

class ClearTopNewsLambda(private val repository: DbNewsRepository) {
    suspend operator fun invoke() {
        try {
            repository.db.getPushConfigDao().deleteAll()
        } catch (e: Throwable) {
            e.message
        }
    }
}
