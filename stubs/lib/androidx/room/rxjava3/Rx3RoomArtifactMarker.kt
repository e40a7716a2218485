// Replaces androidx.room:room-rxjava3 (not served here): Room's annotation processor looks for
// this class to know that RxJava3 return types in DAOs are supported.
package androidx.room.rxjava3

class Rx3RoomArtifactMarker private constructor()
