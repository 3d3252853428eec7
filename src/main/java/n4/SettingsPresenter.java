/*
 * Ties the settings screen to its view; start is empty and no request is made.
 */
package n4;

import base.BasePresenter;

/**
 * The settings screen's presenter: the screen makes no request of its own.
 */
public class SettingsPresenter extends BasePresenter<SettingsView> {

    public SettingsPresenter(SettingsView view) {
        super(view);
    }

    @Override
    public void start() {
    }
}
