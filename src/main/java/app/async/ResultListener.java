package app.async;

public interface ResultListener {

    void onResult(Object result);

    /** The result is gone. */
    void onCleared();
}
