package app.shared.vote.reducer

import app.redux.Reducer

/** The app sends no vote action yet, so it passes the state on. */
fun <S> voteStateReducer(): Reducer<S> = Reducer { state, _ -> state }
