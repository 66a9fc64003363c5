package app.coroutines.suspend;

import kotlin.coroutines.Continuation;

/**
 * Takes one untyped argument plus a Continuation, and returns an untyped result.
 */
public interface SuspendableAction {

    Object execute(Object object, Continuation continuation);
}
