package app.sync

import app.parsing.ContentProcessor
import app.session.Session
import app.storage.StorageMonitor
import app.storage.StorageSyncController
import app.storage.StorageTracker
import comment.CommentLoaderFactory
import java.util.concurrent.Executor

/** Syncs comments with the server; it holds what it is given. */
class SyncManager(
    val loaderFactory: CommentLoaderFactory,
    val syncController: StorageSyncController,
    val tracker: StorageTracker,
    val monitor: StorageMonitor,
    val processor: ContentProcessor,
    val resolver: Session,
    val executor: Executor,
)
