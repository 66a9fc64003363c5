package files

import attachments.FileType
import explorer.model.MimeType
import mime.MimeCategory

object FileTypes {

    /** The category of the MIME type's top-level type, or null for any other type. */
    @JvmStatic
    fun categoryOf(mimeType: MimeType): MimeCategory? = when (mimeType.type) {
        "image" -> MimeCategory.IMAGE
        "video" -> MimeCategory.VIDEO
        "audio" -> MimeCategory.AUDIO
        else -> null
    }

    @JvmStatic
    fun fileTypeOf(category: MimeCategory): FileType = when (category) {
        MimeCategory.IMAGE -> FileType.IMAGE
        MimeCategory.VIDEO -> FileType.VIDEO
        MimeCategory.AUDIO -> FileType.AUDIO
    }
}
