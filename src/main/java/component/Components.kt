package component

import android.content.Context
import app.data.UrlRewriter
import app.session.SessionInfo
import chooser.UserChooser
import loader.FileLoader
import platform.OsAdapter
import runtime.Environment
import runtime.IterationHandler
import settings.RuntimeSettings
import user.UserData

/** The pieces a user's runtime component is built from. */
data class Component(
    val userData: UserData,
    val environment: Environment,
    val iterationHandler: IterationHandler,
    val urlRewriter: UrlRewriter,
    val sessionInfo: SessionInfo,
    val fileLoader: FileLoader
)

/** The same for a component bound to a context. */
data class ContextComponent(
    val runtimeSettings: RuntimeSettings,
    val context: Context,
    val sessionInfo: SessionInfo,
    val environment: Environment,
    val iterationHandler: IterationHandler,
    val osAdapter: OsAdapter,
    val urlRewriter: UrlRewriter,
    val userChooser: UserChooser
)
