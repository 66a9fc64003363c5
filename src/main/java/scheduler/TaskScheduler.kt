package scheduler

/** Schedules the app's background tasks; the features that schedule add their calls here. */
class TaskScheduler
