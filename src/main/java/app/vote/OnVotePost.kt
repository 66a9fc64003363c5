package app.vote

/** Votes on a post. */
interface OnVotePost
