package app.shared.reaction.reducer

import app.redux.Reducer

// The app sends no reaction action yet, so both pass the state on.

fun <S> reactionsReducer(): Reducer<S> = Reducer { state, _ -> state }

fun <S> reactionsLoaderReducer(): Reducer<S> = Reducer { state, _ -> state }
