package app.shared.comment

import app.media.FileUseCase
import app.media.MediaUrlBuilder
import app.redux.Middleware
import app.session.LanguageProvider
import app.store.Store
import kotlinx.coroutines.CoroutineScope

/** Posts a comment with its files; the app sends no action for it yet. */
class CommentPostMiddleware(
    private val scope: CoroutineScope,
    private val fileUseCase: FileUseCase,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: MediaUrlBuilder,
) : Middleware<Any> {
    override fun process(store: Store<*>, state: Any, action: Any) = Unit
}
