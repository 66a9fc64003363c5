package com.calvinor.android.features.space

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import spacedetails.SpaceDetailsViewModel
import spaceevents.SpaceEvent
import spaceviewmodel.SpaceState

/** The space's state: which space, on which tab, and the action that filters its posts. */
@Composable
fun SpaceDetailsContent(state: SpaceState, activity: SpaceDetailsActivity, factory: ViewModelProvider.Factory) {
    val details = viewModel<SpaceDetailsViewModel>(viewModelStoreOwner = activity, factory = factory)
    // A tab opened by an event (a filter's result) replaces the intent's tab.
    val opened by details.lastEvent.collectAsState()
    val open = opened as? SpaceEvent.Open
    Column {
        Text("Space ${state.spaceIdentifier}")
        Text("Tab ${open?.spaceTab ?: state.spaceTab}")
        open?.searchQuery?.let { Text("Search $it") }
        TextButton(onClick = { activity.activityResultLauncher.launch(SpaceFilterActivity.newIntent(activity)) }) { Text("Filter") }
    }
}
