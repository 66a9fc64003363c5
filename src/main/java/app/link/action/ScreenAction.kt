package app.link.action

import app.store.Action

/** What a screen with links asks its store to do. */
internal interface ScreenAction : Action
