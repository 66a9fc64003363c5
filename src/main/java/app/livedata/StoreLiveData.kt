package app.livedata

import android.os.Looper
import androidx.lifecycle.LiveData
import app.store.BaseStore

/** A store's state as LiveData: it follows the store while observed. */
class StoreLiveData<S : Any>(private val store: BaseStore<S, *>) : LiveData<S>(store.state) {

    private val listener: (S) -> Unit = { state ->
        if (Looper.myLooper() == Looper.getMainLooper()) value = state else postValue(state)
    }

    override fun onActive() {
        store.subscribe(listener)
        value = store.state
    }

    override fun onInactive() {
        store.unsubscribe(listener)
    }
}
