package pixelperfect

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** A space's pixel-perfect page tab. */
class PixelPerfectViewModel : ViewModel() {
    /** Injected into the space screen for the tab's content. */
    class AssistedFactory @Inject constructor()
}
