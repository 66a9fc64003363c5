package observer

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

object ObserveHelper {

    /** Hands each value to onChanged while the owner is at least started. */
    fun <T> observe(liveData: LiveData<T>, owner: LifecycleOwner, onChanged: (T) -> Unit) {
        liveData.observe(owner) { onChanged(it) }
    }
}
