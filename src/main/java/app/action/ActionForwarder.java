/*
 * Turns each action callback into a fresh ActionExecutor run with the shared navigator, one
 * executor per action id.
 */
package app.action;

import navigation.Navigator;

public class ActionForwarder implements ActionListener {

    public Navigator navigator;

    public ActionForwarder(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onAction(int actionId) {
        new ActionExecutor(this.navigator).execute(actionId);
    }
}
