package app.shared.keyboard

import app.redux.Reducer

/** The app sends no keyboard action yet, so it passes the state on. */
fun <S> keyboardReducer(): Reducer<S> = Reducer { state, _ -> state }
