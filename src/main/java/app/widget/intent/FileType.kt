package app.widget.intent

/** What the camera captures. */
enum class FileType {
    IMAGE,
    VIDEO
}
