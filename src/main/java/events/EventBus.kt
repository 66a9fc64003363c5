package events

/** Carries the comment screens' events; the comment loaders pass it on. */
interface EventBus
