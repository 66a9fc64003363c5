/*
 * Lists the four kinds of file an attachment can be.
 */
package attachments

enum class FileType {
    IMAGE,
    VIDEO,
    AUDIO,
    FILE
}
