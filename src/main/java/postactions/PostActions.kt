package postactions

/** What the user can do with a post from its comments. */
interface PostActions
