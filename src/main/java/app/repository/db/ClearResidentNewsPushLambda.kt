/*
 * Runs clearAll then deleteOld on the notice DAO; a Throwable stops the sequence and is swallowed.
 */
package app.repository.db

class ClearResidentNewsPushLambda(private val repository: DbNewsRepository) {
    suspend operator fun invoke() {
        try {
            repository.db.getNoticeDao().clearAll()
            repository.db.getNoticeDao().deleteOld()
        } catch (e: Throwable) {
            e.message
        }
    }
}
