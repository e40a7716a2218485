// Replaces androidx.room:room-rxjava3 (not served here): the RxRoom entry points that Room's
// generated DAO code calls for Single and Completable return types.
@file:JvmName("RxRoom")

package androidx.room.rxjava3

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Runs the DAO's block on a connection of db when subscribed, on the database's query executor,
 * and emits its result. A null result (no row) fails with EmptyResultSetException.
 */
fun <T : Any> createSingle(
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (SQLiteConnection) -> T?
): Single<T> =
    Single.fromCallable {
        performBlocking(db, isReadOnly, inTransaction, block)
            ?: throw EmptyResultSetException("Query returned empty result set")
    }.subscribeOn(Schedulers.from(db.queryExecutor))

/**
 * Runs the DAO's block on a connection of db when subscribed, on the database's query executor,
 * and completes when it returns.
 */
fun createCompletable(
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (SQLiteConnection) -> Unit
): Completable =
    Completable.fromAction {
        performBlocking(db, isReadOnly, inTransaction, block)
    }.subscribeOn(Schedulers.from(db.queryExecutor))
