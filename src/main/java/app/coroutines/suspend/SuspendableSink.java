/*
 * Adds to SuspendableAction an accept method taking a value, a Continuation and one more argument.
 */
package app.coroutines.suspend;

import kotlin.coroutines.Continuation;

public interface SuspendableSink extends SuspendableAction {

    @Override
    Object execute(Object object, Continuation continuation);

    void accept(Object value, Continuation continuation, Object argument);
}
