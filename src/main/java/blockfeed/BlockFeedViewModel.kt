package blockfeed

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** A space's block feed tab. */
class BlockFeedViewModel : ViewModel() {
    /** Injected into the space screen for the tab's content. */
    class AssistedFactory @Inject constructor()
}
