// Replaces androidx.room:room-rxjava3 (not served here): the error a Single-returning DAO query
// emits when it finds no row.
package androidx.room.rxjava3

class EmptyResultSetException(message: String) : RuntimeException(message)
