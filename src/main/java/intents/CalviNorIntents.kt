package intents

import javax.inject.Inject

/** The app's intents to its other screens; the screens that open others add them here. */
class CalviNorIntents @Inject constructor()
