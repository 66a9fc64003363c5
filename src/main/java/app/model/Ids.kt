package app.model

/**
 * The ids that open actions carry. Each kind of id has one FLAGS bit, so an action's FLAGS tells
 * which kinds it carries.
 */
object Ids {
    data class ContentId(val value: String) {
        companion object {
            const val FLAGS = 1 shl 1
        }
    }

    data class PostId(val value: String) {
        companion object {
            const val FLAGS = 1 shl 2
        }
    }

    data class SpaceRef(val value: String) {
        companion object {
            const val FLAGS = 1 shl 3
        }
    }

    data class VideoPlaylistId(val value: String)
}

/** The content that an item sits in: a space, a community or a site. */
data class ParentRef(val id: String, val type: String) {
    companion object {
        const val FLAGS = 1 shl 0
    }
}

data class ParentId(val value: String)

data class SpaceId(val value: String) {
    companion object {
        const val FLAGS = 1 shl 4
    }
}

enum class SpaceSubscription {
    NONE,
    FOLLOWING,
    MEMBER;

    companion object {
        const val FLAGS = 1 shl 5
    }
}

data class VideoId(val value: String)

enum class RegisterState { NOT_REGISTERED, REGISTERED, WAITING_LIST }
