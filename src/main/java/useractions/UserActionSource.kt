package useractions

/** What the user did on a comment. */
interface UserActionSource
