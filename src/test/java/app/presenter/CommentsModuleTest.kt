/*
 * Checks the comment classes provided by the Hilt graph through an entry point. The graph's store
 * is a PostCommentStore, and the sync manager uses the same loader factory instance the graph
 * provides. Reflection on the factory's private fields shows what each module passed in: the
 * graph's module supplies a MemoryCache, and the remote module, called directly, supplies none.
 */
package app.presenter

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.account.AccountContext
import app.cache.MemoryCache
import app.jalvoria.PostCommentStore
import app.keys.KeyManager
import app.logging.Logger
import app.parsing.ContentParser
import app.prefs.PreferenceStore
import app.service.module.ServiceFactoryModule
import app.service.module.ServiceProviderFactory
import app.session.Session
import app.storage.StorageClient
import app.storage.StorageConfig
import comment.CommentLoaderFactory
import comment.CommentRepository
import comment.MetadataLoadTask
import commentdata.CommentDraft
import dagger.hilt.android.EntryPointAccessors
import model.CommunityScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.Preferences
import task.Loader
import task.Task

@RunWith(RobolectricTestRunner::class)
class CommentsModuleTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Resolved from the application's Hilt graph for each test instance, and every binding is read
     * through it.
     */
    private val graph = EntryPointAccessors.fromApplication(context, CommentsEntryPoint::class.java)

    /** What the module handed the loader factory's constructor in that position. */
    private fun CommentLoaderFactory.given(name: String): Any? =
        CommentLoaderFactory::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun theGraphProvidesTheStoreTheLoaderFactoryAndTheSyncManagerOverOneStore() {
        val store = graph.commentStore()
        val factory = graph.loaderFactory()
        assertTrue(store is PostCommentStore)
        assertSame(factory, graph.syncManager().loaderFactory)
        // The factory holds the very store instance the graph hands out, not a copy of it.
        assertSame(store, factory.given("database"))
        assertTrue(factory.given("tracker") is MemoryCache)

        // The draft prepared for p7 is what the metadata loader later reports for that id.
        store.prepareComment(CommentDraft("p7", "Hello"), CommunityScope.Community(null))
        var metadata: Task.Output? = null
        factory.createMetadataLoader(MetadataLoadTask.Params("p7"), object : Loader.Callback {
            override fun onResult(result: Task.Output) {
                metadata = result
            }

            override fun onError(error: Task.Output) = Unit
        })
        // Runs work the loader posted to the main looper, so the callback has fired before
        // metadata is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MetadataLoadTask.Metadata("p7", 1), metadata)
    }

    @Test
    fun theRemoteModuleBuildsTheLoaderFactoryWithoutAMemoryCacheAndTheConfigValueLast() {
        val preferences = Preferences(context)
        // Both TaskRunner arguments run tasks inline. The preferences lambda always returns one
        // instance, so the factory's field can be compared by identity.
        val factory = ServiceProviderFactory.provideService(
            ServiceFactoryModule(), context, AccountContext(), KeyManager(), StorageConfig(), StorageClient(), { it }, Logger(), graph.commentStore(),
            CommentRepository(), ContentParser(), PreferenceStore(), Session("en"), { preferences }, app.async.TaskRunner { it.run() }, app.async.TaskRunner { it.run() },
        )
        // This module passes no memory cache in the tracker position.
        assertNull(factory.given("tracker"))
        assertSame(preferences, factory.given("preferences"))
    }
}
