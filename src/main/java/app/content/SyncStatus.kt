package app.content

/** Where the explorer's folder sync stands. */
sealed interface SyncStatus {
    data object Reset : SyncStatus
    data object Restarted : SyncStatus
    data object Running : SyncStatus
    data object Failed : SyncStatus
    data object Done : SyncStatus
}
