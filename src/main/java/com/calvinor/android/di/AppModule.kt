package com.calvinor.android.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The app-wide bindings. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule
