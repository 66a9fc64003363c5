/*
 * Checks what MediaModule and the factory objects build: an ExoPlayer whose HTTP loads go through
 * the given OkHttp wrapper, media sessions, the player data source, URI fetchers and loaders,
 * repositories and components. Most tests call a provider, cast the result to its implementation,
 * and use assertSame on its fields to show that each argument reached the right field. A local
 * HttpServer and small files in the app's cache and files directories give the player and the
 * loaders real data. waitFor polls, with a ten-second limit, for work that finishes on other
 * threads.
 */
package app.inject

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.test.core.app.ApplicationProvider
import app.data.UriFetcher
import app.data.UriLoader
import app.factory.AdapterSource
import app.factory.ComponentFactory
import app.factory.ContextComponentFactory
import app.loading.LoadCallback
import app.session.SessionManager
import app.session.di.SessionComponentResolver
import app.session.di.SessionModule
import com.calvinor.android.features.video.data.PlayerDataSourceImpl
import com.sun.net.httpserver.HttpServer
import database.AppDatabase
import media.ContentResolverUriFetcher
import media.ContextUriLoader
import media.DatabaseDataSourceImpl
import media.FallbackUriLoader
import media.TaskRepositoryImpl
import media.UploadRepositoryImpl
import monitoring.Monitor
import network.ApiClient
import network.OkHttpClientWrapper
import network.UploadClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import scheduler.TaskScheduler
import session.UserSession
import java.io.ByteArrayInputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class MediaModuleTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val module = MediaModule()
    /**
     * One SessionManager acts as the dispatcher provider for every object built here, so the
     * identity checks can name it.
     */
    private val session = SessionManager()

    @Test
    fun thePlayerLoadsHttpThroughTheAppsClientAndFilesDirectly() {
        val agents = CopyOnWriteArrayList<String>()
        // Port 0 lets the system pick a free port, read back later through server.address.port.
        // The handler records each request's User-Agent and answers with 256 bytes, so the player
        // has something to load.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/clip.mp4") { exchange ->
                agents += exchange.requestHeaders.getFirst("User-Agent")
                val body = ByteArray(256) { 7 }
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val player = module.createExoPlayer(context, OkHttpClientWrapper())
        val loaded = CopyOnWriteArrayList<Uri>()
        // Records the URI of every load the player starts. File loads never reach the server, so
        // this is how the test sees them.
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onLoadStarted(time: AnalyticsListener.EventTime, info: LoadEventInfo, data: MediaLoadData) {
                loaded += info.uri
            }
        })
        try {
            player.setMediaItem(MediaItem.fromUri("http://127.0.0.1:${server.address.port}/clip.mp4"))
            player.prepare()
            // prepare() returns before any loading happens, so the test polls until the server has
            // seen a request.
            waitFor { agents.isNotEmpty() }
            // A User-Agent starting with okhttp/ shows that the request went through the OkHttp
            // client passed to createExoPlayer.
            assertTrue(agents.toString(), agents.first().startsWith("okhttp/"))

            val file = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { 1 }) }
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            player.prepare()
            // The main looper is idled on each poll, so player events posted there, onLoadStarted
            // among them, get delivered.
            waitFor { shadowOf(android.os.Looper.getMainLooper()).idle(); Uri.fromFile(file) in loaded }
            assertTrue(loaded.toString(), Uri.fromFile(file) in loaded)
        } finally {
            player.release()
            server.stop(0)
        }
    }

    @Test
    fun sessionsAndThePlayerDataSource() {
        val first = module.provideMediaSession(context)
        // Each call must return a new session, so a provider that cached one would fail here.
        assertNotSame(first, module.provideMediaSession(context))
        val player = module.createExoPlayer(context, OkHttpClientWrapper())
        // The cast checks the concrete type and gives the identity checks below access to its
        // fields.
        val source = module.providePlayerDataSource(context, session, player, first) as PlayerDataSourceImpl
        assertSame(session, source.dispatcherProvider)
        assertSame(player, source.player)
        assertSame(first, source.mediaSession)
        player.release()
    }

    @Test
    fun urisAreReadOnTheIoDispatcherAndFailuresReported(): Unit = runBlocking {
        val content = Uri.parse("content://com.calvinor.android.test/doc")
        // Robolectric serves these three bytes for the content URI. The missing URI has no stream
        // registered.
        shadowOf(context.contentResolver).registerInputStream(content, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        val file = File(context.filesDir, "doc.bin").apply { writeBytes(byteArrayOf(4, 5)) }
        val missing = Uri.parse("content://com.calvinor.android.test/missing")

        // The fetcher reads content and file URIs alike, and gives null rather than throwing when
        // a URI cannot be opened.
        val fetcher: UriFetcher = SyncServiceFactory.createSyncService(module, session, context.contentResolver)
        assertTrue(fetcher is ContentResolverUriFetcher)
        assertArrayEquals(byteArrayOf(1, 2, 3), fetcher.fetchBytes(content))
        assertArrayEquals(byteArrayOf(4, 5), fetcher.fetchBytes(Uri.fromFile(file)))
        assertNull(fetcher.fetchBytes(missing))

        val contextLoader = CompanyServiceFactory.createCompanyService(module, session, context)
        val fallbackLoader = UserServiceFactory.createUserService(module, session, context)
        assertTrue(contextLoader is ContextUriLoader && fallbackLoader is FallbackUriLoader)
        assertArrayEquals(byteArrayOf(4, 5), contextLoader.loadBytes(Uri.fromFile(file)) as ByteArray)
        assertEquals("failed: $missing", contextLoader.loadBytes(missing))
        // This is a content URI whose path is a real file path. The context loader reports it as
        // failed, but the fallback loader still reads the file's bytes.
        val plainPath = Uri.parse("content://com.calvinor.android.test" + file.path)
        assertEquals("failed: $plainPath", contextLoader.loadBytes(plainPath))
        assertArrayEquals(byteArrayOf(4, 5), fallbackLoader.loadBytes(plainPath) as ByteArray)
    }

    private suspend fun UriFetcher.fetchBytes(uri: Uri): ByteArray? =
        fetch(uri) as ByteArray?

    /** The loaded bytes, or "failed: uri" when the callback was told instead. */
    private suspend fun UriLoader.loadBytes(uri: Uri): Any? {
        var result: Any? = null
        // The failure callback's first argument is the failed value, and its second is ignored.
        // Whichever callback runs last sets result, and result stays null if load calls neither
        // before it returns.
        val callback = LoadCallback { failed, _ -> result = "failed: $failed" }
        val onSuccess: (Any?) -> Unit = { result = it }
        load(uri, callback, onSuccess)
        return result
    }

    @Test
    fun repositoriesGetTheirArgumentsInTheirOwnOrder() {
        val database = AppDatabase(context)
        val scheduler = TaskScheduler()
        val tasks = module.provideTaskRepository(database, scheduler) as TaskRepositoryImpl
        assertSame(database, tasks.database)
        assertSame(scheduler, tasks.taskScheduler)
        assertSame(database, (module.provideDatabaseDataSource(session, database) as DatabaseDataSourceImpl).database)
        val api = ApiClient()
        val uploads = UploadClient()
        val monitor = Monitor()
        val upload = module.provideUploadRepository(session, context.contentResolver, context, api, uploads, monitor) as UploadRepositoryImpl
        // Both sides are compared as lists, so a failure shows the whole mapping. context is
        // passed third but read fifth, so the expected order follows the fields, not the
        // arguments.
        assertEquals(listOf(session, context.contentResolver, api, uploads, context, monitor),
            listOf(upload.dispatcherProvider, upload.contentResolver, upload.apiClient, upload.uploadClient, upload.context, upload.monitor))
    }

    @Test
    fun componentsGetEveryArgumentInOrderAndSessionsTheirUrlRewriter() {
        // As the two checks below show, the rewriter prefixes relative paths with the session's
        // base URL and leaves absolute URLs unchanged.
        val rewriter = SessionComponentResolver.provideUrlRewriter(SessionModule(), UserSession("https://intranet.example/"))
        assertEquals("https://intranet.example/news/1", rewriter.rewrite("/news/1"))
        assertEquals("https://other.example/a", rewriter.rewrite("https://other.example/a"))

        val userData = object : user.UserData {}
        val env = object : runtime.Environment {}
        val iterations = object : runtime.IterationHandler {}
        val files = object : loader.FileLoader {}
        val built = ComponentFactory.createComponent(AdapterSource(), userData, env, iterations, rewriter, session, files)
        // The built component must equal one made directly from the same arguments in the same
        // order. The leading AdapterSource does not appear in it.
        assertEquals(component.Component(userData, env, iterations, rewriter, session, files), built)

        val settings = object : settings.RuntimeSettings {}
        val os = object : platform.OsAdapter {}
        val chooser = object : chooser.UserChooser {}
        val contextComponent = ContextComponentFactory.createContextComponent(AdapterSource(), settings, context, session, env, iterations, os, rewriter, chooser)
        // Here context comes second, after settings, and AdapterSource is again left out of the
        // result.
        assertEquals(component.ContextComponent(settings, context, session, env, iterations, os, rewriter, chooser), contextComponent)
    }

    /**
     * Polls every 10 ms for up to 10 seconds and returns either way, leaving the caller's
     * assertion to report a timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(10)
    }
}
