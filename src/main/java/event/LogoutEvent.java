package event;

/**
 * The user logged out; the session is already cleared.
 */
public class LogoutEvent {
}
