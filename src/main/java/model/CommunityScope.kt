package model

import java.io.Serializable

/** Whose security rules apply to a comment. */
sealed class CommunityScope : Serializable {
    data class Community(val communityId: String?) : CommunityScope()
}
