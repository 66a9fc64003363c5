package relevance

import java.util.concurrent.ConcurrentHashMap
import model.CommentRelevance

/** What mapping a relevance gave. */
sealed interface RelevanceResult {
    data class Success(val relevance: CommentRelevance) : RelevanceResult

    /** No relevance was given to map. */
    data object Missing : RelevanceResult
}

open class CommentsMapper {
    fun mapRelevance(userId: String, postId: String, isRelevant: Boolean?): RelevanceResult =
        if (isRelevant == null) RelevanceResult.Missing else RelevanceResult.Success(CommentRelevance(postId, userId, isRelevant))
}

/** Keeps each user's relevance of a post, per organization, for the app's run. */
open class CommentsWriter {
    private val written = ConcurrentHashMap<List<String>, CommentRelevance>()

    fun write(userId: String, organizationId: String, relevance: CommentRelevance) {
        written[listOf(organizationId, userId, relevance.postId)] = relevance
    }

    fun read(userId: String, organizationId: String, postId: String): CommentRelevance? = written[listOf(organizationId, userId, postId)]
}
