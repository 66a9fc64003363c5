/*
 * Builds the runtime's two component kinds from their parts. The class keeps no state, and each
 * call constructs a new object from exactly the arguments given.
 */
package app.factory

import android.content.Context
import app.data.UrlRewriter
import app.session.SessionInfo
import chooser.UserChooser
import component.Component
import component.ContextComponent
import loader.FileLoader
import platform.OsAdapter
import runtime.Environment
import runtime.IterationHandler
import settings.RuntimeSettings
import user.UserData

/** Builds the runtime components from their pieces. */
class AdapterSource {
    /**
     * Arguments are passed to Component in the order received. Callers that pass the same
     * sessionInfo, environment, iterationHandler and urlRewriter to both methods get components
     * that share those instances.
     */
    fun provideComponent(
        userData: UserData,
        environment: Environment,
        iterationHandler: IterationHandler,
        urlRewriter: UrlRewriter,
        sessionInfo: SessionInfo,
        fileLoader: FileLoader
    ) = Component(userData, environment, iterationHandler, urlRewriter, sessionInfo, fileLoader)

    /**
     * The context and runtime settings go only into ContextComponent, together with the OS adapter
     * and the user chooser.
     */
    fun provideContextComponent(
        runtimeSettings: RuntimeSettings,
        context: Context,
        sessionInfo: SessionInfo,
        environment: Environment,
        iterationHandler: IterationHandler,
        osAdapter: OsAdapter,
        urlRewriter: UrlRewriter,
        userChooser: UserChooser
    ) = ContextComponent(runtimeSettings, context, sessionInfo, environment, iterationHandler, osAdapter, urlRewriter, userChooser)
}
