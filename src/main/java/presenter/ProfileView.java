/*
 * The callbacks shared by ProfilePresenter and the profile screens. Only onPersonalInfo is
 * required; the update outcomes, save and retry default to doing nothing, so a screen overrides
 * only the ones it uses.
 */
package presenter;

import base.BaseView;

import com.quatelio.shop.entity.PersonalInfoBean;

/**
 * A screen that shows and changes the user's own profile (the profile screen, the nickname
 * screen); each takes the callbacks it needs.
 */
public interface ProfileView extends BaseView {

    void onPersonalInfo(PersonalInfoBean info);

    /**
     * The server took the change.
     */
    default void onUpdateSuccess() {
    }

    /**
     * The save request failed; by default nothing happens.
     */
    default void onUpdateFailed() {
    }

    /**
     * Saves the profile as the screen shows it.
     */
    default void saveProfile() {
    }

    /**
     * Loads the screen again after a failure.
     */
    default void onRetry() {
    }
}
