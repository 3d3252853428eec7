package n4;

import base.BaseView;

/**
 * The settings screen; its presenter reports nothing yet.
 */
public interface SettingsView extends BaseView {
}
