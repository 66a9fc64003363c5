package app.coroutines.suspend;

import n51.n_2;

public interface SuspendableSink extends SuspendableAction {

    @Override
    Object execute(Object object, n_2 continuation);

    /**
     * Like execute, but takes an extra argument and returns nothing.
     */
    void accept(Object value, n_2 continuation, Object argument);
}
