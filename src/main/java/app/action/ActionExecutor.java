/*
 * Turns an action id into navigation by passing it unchanged to the Navigator given at
 * construction.
 */
package app.action;

import navigation.Navigator;

/**
 * Carries out one action by handing its id to the navigator.
 */
public class ActionExecutor {

    private final Navigator navigator;

    public ActionExecutor(Navigator navigator) {
        this.navigator = navigator;
    }

    public void execute(int actionId) {
        navigator.navigate(actionId);
    }
}
