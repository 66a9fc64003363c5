package documents

import androidx.lifecycle.ViewModel
import javax.inject.Inject

/** A space's documents tab. */
class DocumentsViewModel : ViewModel() {
    /** Injected into the space screen for the tab's content. */
    class Factory @Inject constructor()
}
