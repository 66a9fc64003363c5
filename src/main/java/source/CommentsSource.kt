package source

/** Where a post's comments come from on the network. */
interface CommentsSource
