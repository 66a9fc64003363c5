package com.calvinor.android.features.space

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import spacedetails.SpaceDetailsViewModel
import spaceviewmodel.SpaceState

/** The space's state: which space, on which tab, and the action that filters its posts. */
@Composable
fun SpaceDetailsContent(state: SpaceState, activity: SpaceDetailsActivity, factory: ViewModelProvider.Factory) {
    viewModel<SpaceDetailsViewModel>(viewModelStoreOwner = activity, factory = factory)
    Column {
        Text("Space ${state.spaceIdentifier}")
        Text("Tab ${state.spaceTab}")
        TextButton(onClick = { activity.activityResultLauncher.launch(SpaceFilterActivity.newIntent(activity)) }) { Text("Filter") }
    }
}
