package app.session

/** The media and store code's name for the app's dispatchers. */
typealias DispatcherProvider = AppDispatchers
