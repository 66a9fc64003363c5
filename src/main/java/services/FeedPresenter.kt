package services

/** Presents a feed's posts. */
interface FeedPresenter
