/*
 * A suspending action on one value, as its compiled lambdas run it.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object invokeSuspend(Object value, Continuation continuation);
}
