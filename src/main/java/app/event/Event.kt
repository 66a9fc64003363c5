package app.event

/** Something that happened in the app, delivered through a flow. */
interface Event

/** Reports the app's events. */
interface EventUseCase
