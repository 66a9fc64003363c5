package app.shared.share

import app.redux.Reducer

// The app sends no share action yet, so both pass the state on.

fun <S> shareReducer(): Reducer<S> = Reducer { state, _ -> state }

fun <S> shareLoaderReducer(): Reducer<S> = Reducer { state, _ -> state }
