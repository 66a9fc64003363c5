package app.reaction.usecase

/** Adds a reaction to a post. */
interface AddReaction

/** The reactions a post can get. */
interface GetAvailableReactions
