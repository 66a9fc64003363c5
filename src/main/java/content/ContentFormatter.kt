package content

import account.ContentMapper
import app.data.UrlRewriter

/** A comment's text for display: its links go through the app's url rewriter. */
object ContentFormatter {
    private val link = Regex("https?://\\S+")

    @JvmStatic
    fun format(content: String?, contentMapper: ContentMapper, rewriter: UrlRewriter): String =
        link.replace(content.orEmpty()) { rewriter.rewrite(it.value) }
}
