package app.mapping

import analytics.EventTracker
import javax.inject.Inject

/** The store's event tracker, as the comment modules name it. */
class ModelMapper @Inject constructor() : EventTracker
