package event;

/**
 * The home screen should load its page config again (after a login).
 */
public class MainRefreshEvent {
}
