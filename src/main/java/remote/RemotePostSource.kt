package remote

import post.PostSource

/** Comments read from the intranet server, which the remote module binds as the post source. */
interface RemotePostSource : PostSource
