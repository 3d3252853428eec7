/*
 * A single-method callback, so a lambda can serve as one.
 */
package app.action;

/**
 * Receives the actions of a screen, each known by its id.
 */
public interface ActionListener {

    void onAction(int actionId);
}
