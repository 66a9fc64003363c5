package app.shared.comment.reducer

import app.redux.Reducer

// The app sends no comment-list action yet, so both pass the state on.

fun <S> allCommentsReducer(): Reducer<S> = Reducer { state, _ -> state }

fun <S> previewCommentsReducer(): Reducer<S> = Reducer { state, _ -> state }
