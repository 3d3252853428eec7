/*
 * Turns an action id into a move elsewhere in the app.
 */
package navigation;

/**
 * Goes where an action leads, the action known by its id.
 */
public interface Navigator {

    void navigate(int actionId);
}
