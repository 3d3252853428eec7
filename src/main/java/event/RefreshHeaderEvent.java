package event;

/**
 * The header of the profile screen should be loaded again.
 */
public class RefreshHeaderEvent {
}
