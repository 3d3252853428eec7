package event;

/**
 * The account was deleted; the session is already cleared.
 */
public class AccountDeletedEvent {
}
