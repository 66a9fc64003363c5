package app.tracking

/** Tracks what the user opens. */
interface TrackingManager
