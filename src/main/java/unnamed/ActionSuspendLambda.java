/*
 * Runs one of two actions on a Session, chosen by mode. Mode 0 checks an incoming event against
 * the session's credentials and updates the session only on a match; any other mode sets the
 * session to Idle.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ActionSuspendLambda implements SuspendAction {
  public final int mode;
  public final Session owner;

  public ActionSuspendLambda(Session owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object value, Continuation continuation) {
    switch (mode) {
      case 0: {
        SecretBytes event = (SecretBytes) value;
        Credentials credentials = owner.credentials;
        boolean matchesType = event instanceof KeyEvent;
        // A KeyEvent must equal the stored value and a UuidEvent must pass UuidUtil.matches. A
        // mismatch fails through Logger.error without updating, and other event types return Unit
        // with the session unchanged.
        if (matchesType) {
          if (!((KeyEvent) event).value.equals(credentials.value)) {
            Logger.error("Check failed.");
            return null;
          }
          Session.update(owner, event);
          return Unit.INSTANCE;
        }

        matchesType = event instanceof UuidEvent;
        if (!matchesType) {
          return Unit.INSTANCE;
        }
        if (!UuidUtil.matches(((UuidEvent) event).value, credentials.value)) {
          Logger.error("Check failed.");
          return null;
        }
        Session.update(owner, event);
        return Unit.INSTANCE;
      }
      default:
    }
    Session.update(owner, Idle.INSTANCE);
    return Unit.INSTANCE;
  }
}
