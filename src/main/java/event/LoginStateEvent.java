package event;

/**
 * The user logged in; the session is already stored.
 */
public class LoginStateEvent {
}
