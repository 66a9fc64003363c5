/*
 * Hilt module in the singleton component that binds the app's media, upload and uri-loading
 * interfaces to their implementations. The main chain runs through createExoPlayer, which builds a
 * player whose network reads go through the shared OkHttp client; that player, together with the
 * media session, is handed to PlayerDataSourceImpl. The remaining providers each pair a
 * DispatcherProvider with a database, content resolver, context or network client. None of the
 * providers carries a scope annotation, so Dagger calls them again for every injection site rather
 * than reusing one instance.
 */
package app.inject

import android.content.ContentResolver
import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import com.calvinor.android.features.video.data.PlayerDataSourceImpl

import androidx.media3.exoplayer.DefaultRenderersFactory

import media.ContentResolverUriFetcher
import media.ContextUriLoader
import media.DatabaseDataSourceImpl
import media.FallbackUriLoader
import media.TaskRepositoryImpl
import media.UploadRepositoryImpl

import app.session.DispatcherProvider

import app.data.DatabaseDataSource
import app.data.PlayerDataSource
import app.data.TaskRepository
import app.data.UploadRepository
import app.data.UriFetcher
import app.data.UriLoader

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import database.AppDatabase

import javax.inject.Named

import monitoring.Monitor

import network.ApiClient
import network.OkHttpClientWrapper
import network.UploadClient

import scheduler.TaskScheduler

/** The media graph: sessions, the video player and its data source, repositories and uri loaders. */
@Module
@InstallIn(SingletonComponent::class)
class MediaModule {

    /**
     * The tag string identifies this session in logs and debugging output, and the session is
     * built from the application context rather than an activity.
     */
    @Provides
    fun provideMediaSession(@ApplicationContext context: Context) =
        MediaSessionCompat(context, /* tag= */ "media_session")

    @Provides
    fun providePlayerDataSource(
        @ApplicationContext context: Context,
        dispatcherProvider: DispatcherProvider,
        player: ExoPlayer,
        mediaSession: MediaSessionCompat
    ): PlayerDataSource =
        PlayerDataSourceImpl(
            dispatcherProvider,
            player,
            mediaSession
        )

    @Provides
    fun createExoPlayer(
        @ApplicationContext context: Context,
        okHttpClient: OkHttpClientWrapper
    ): ExoPlayer {
        // DefaultDataSource handles local schemes such as file, asset and content itself and
        // delegates http and https reads to the OkHttp factory, so streamed media uses the same
        // configured client as the rest of the app's networking.
        val dataSourceFactory = DefaultDataSource.Factory(
            context,
            OkHttpDataSource.Factory(okHttpClient.client())
        )

        val renderersFactory =
            DefaultRenderersFactory(context)
        // Media items given to the player are resolved through DefaultMediaSourceFactory, which
        // picks the format-specific source and reads bytes via the data source factory above.
        return ExoPlayer.Builder(context)
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(dataSourceFactory)
            )
            .setRenderersFactory(renderersFactory)
            .build()
    }

    @Provides
    fun provideTaskRepository(
        database: AppDatabase,
        taskScheduler: TaskScheduler
    ): TaskRepository = TaskRepositoryImpl(database, taskScheduler)

    @Provides
    fun provideDatabaseDataSource(
        dispatcherProvider: DispatcherProvider,
        appDatabase: AppDatabase
    ): DatabaseDataSource = DatabaseDataSourceImpl(dispatcherProvider, appDatabase)

    /**
     * Arguments are passed by position, with context moved after uploadClient, so this order must
     * follow UploadRepositoryImpl's constructor rather than the parameter list.
     */
    @Provides
    fun provideUploadRepository(
        dispatcherProvider: DispatcherProvider,
        contentResolver: ContentResolver,
        @ApplicationContext context: Context,
        apiClient: ApiClient,
        uploadClient: UploadClient,
        monitor: Monitor
    ): UploadRepository =
        UploadRepositoryImpl(
            dispatcherProvider,
            contentResolver,
            apiClient,
            uploadClient,
            context,
            monitor
        )

    @Provides
    @Named("context")
    fun provideContextDataSource(
        dispatcherProvider: DispatcherProvider,
        @ApplicationContext context: Context
    ): UriLoader =
        ContextUriLoader(
            dispatcherProvider,
            context
        )

    @Provides
    @Named("fallback")
    fun provideFallbackDataSource(
        dispatcherProvider: DispatcherProvider,
        @ApplicationContext context: Context
    ): UriLoader =
        FallbackUriLoader(dispatcherProvider, context)

    @Provides
    fun provideResolverDataSource(
        dispatcherProvider: DispatcherProvider,
        contentResolver: ContentResolver
    ): UriFetcher =
        ContentResolverUriFetcher(
            dispatcherProvider,
            contentResolver
        )
}
