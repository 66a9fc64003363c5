package app.coroutines.suspend;

import n51.n_2;

/**
 * Takes one untyped argument plus a continuation of type n_2, and returns an untyped result.
 */
public interface SuspendableAction {

    Object execute(Object object, n_2 continuation);
}
