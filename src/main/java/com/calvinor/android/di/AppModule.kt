/*
 * The app-wide Hilt bindings in the singleton component. ClientFactory requests get the
 * DeepLinkResolver, and the dispatchers and a main-thread Executor are provided.
 */
package com.calvinor.android.di

import android.content.Context
import androidx.core.content.ContextCompat
import app.client.ClientFactory
import app.deeplink.DeepLinkResolver
import app.session.AppDispatchers
import app.session.DefaultAppDispatchers
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.Executor

/** The app-wide bindings. */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class AppModule {

    @Binds
    internal abstract fun bindClientFactory(resolver: DeepLinkResolver): ClientFactory

    companion object {
        /**
         * Every injection of AppDispatchers gets the same DefaultAppDispatchers object.
         */
        @Provides
        fun provideAppDispatchers(): AppDispatchers = DefaultAppDispatchers

        /** The stores' dispatches run on the main thread. */
        @Provides
        fun provideExecutor(@ApplicationContext context: Context): Executor = ContextCompat.getMainExecutor(context)
    }
}
