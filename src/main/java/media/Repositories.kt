/*
 * Declares implementations of a task repository, a database data source and an upload repository
 * that add nothing beyond their constructor dependencies, each kept as a public property.
 */
package media

import android.content.ContentResolver
import android.content.Context
import app.data.DatabaseDataSource
import app.data.TaskRepository
import app.data.UploadRepository
import app.session.DispatcherProvider
import database.AppDatabase
import monitoring.Monitor
import network.ApiClient
import network.UploadClient
import scheduler.TaskScheduler

class TaskRepositoryImpl(val database: AppDatabase, val taskScheduler: TaskScheduler) : TaskRepository

class DatabaseDataSourceImpl(val dispatcherProvider: DispatcherProvider, val database: AppDatabase) : DatabaseDataSource

class UploadRepositoryImpl(
    val dispatcherProvider: DispatcherProvider,
    val contentResolver: ContentResolver,
    val apiClient: ApiClient,
    val uploadClient: UploadClient,
    val context: Context,
    val monitor: Monitor
) : UploadRepository
