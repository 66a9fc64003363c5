package monitoring

import javax.inject.Inject
import javax.inject.Singleton

/** The app's error and event monitoring; the features that report to it add their calls here. */
@Singleton
class Monitor @Inject constructor()
