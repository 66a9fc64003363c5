package app.coreevent

/** Reports the platform's core events. */
interface CoreEventUseCase
