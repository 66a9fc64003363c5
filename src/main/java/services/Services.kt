package services

import javax.inject.Inject
import javax.inject.Singleton

/** Sends analytics events; the screens that track add their calls here. */
@Singleton
class AnalyticsTracker @Inject constructor()

/** The user's app preferences; the screens that read them add their calls here. */
@Singleton
class Preferences @Inject constructor()
