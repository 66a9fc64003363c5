package app.prefs

import events.EventBus
import javax.inject.Inject

/** The comment loaders' event bus, as the comment modules name it. */
class PreferenceStore @Inject constructor() : EventBus
