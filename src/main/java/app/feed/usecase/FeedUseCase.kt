package app.feed.usecase

/** Loads, refreshes and pages a feed. */
interface FeedUseCase
