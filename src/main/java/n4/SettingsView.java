package n4;

import base.BaseView;

/**
 * The settings screen; its presenter reports nothing to it.
 */
public interface SettingsView extends BaseView {
}
