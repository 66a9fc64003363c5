package com.calvinor.android.di

import app.client.ClientFactory
import app.deeplink.DeepLinkResolver
import app.session.AppDispatchers
import app.session.DefaultAppDispatchers
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The app-wide bindings. */
@Module
@InstallIn(SingletonComponent::class)
internal abstract class AppModule {

    @Binds
    internal abstract fun bindClientFactory(resolver: DeepLinkResolver): ClientFactory

    companion object {
        @Provides
        fun provideAppDispatchers(): AppDispatchers = DefaultAppDispatchers
    }
}
