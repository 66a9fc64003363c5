package mime

/** The kinds of content that a MIME type's top-level type names. */
enum class MimeCategory {
    IMAGE,
    VIDEO,
    AUDIO
}
