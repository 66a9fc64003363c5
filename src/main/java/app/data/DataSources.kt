package app.data

/** The video player's data: the player and its media session (see PlayerDataSourceImpl). */
interface PlayerDataSource

/** Background tasks kept in the app's database. */
interface TaskRepository

/** The app's database, read and written on the IO dispatcher. */
interface DatabaseDataSource

/** Uploads of local files to the intranet. */
interface UploadRepository
