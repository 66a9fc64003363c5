package app.shared.vote

import app.redux.Middleware
import app.store.Store
import app.vote.OnVotePost
import kotlinx.coroutines.CoroutineScope

/** Votes on a post; the app sends no vote action yet. */
class VotePostMiddleware(private val scope: CoroutineScope, private val onVotePost: OnVotePost) : Middleware<Any> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}
