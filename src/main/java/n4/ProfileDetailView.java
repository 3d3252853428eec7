/*
 * Receives the profile page's three results from ProfileDetailPresenter, on the main thread and
 * only while attached.
 */
package n4;

import base.BaseView;

import com.quatelio.shop.entity.BaseEntity;
import com.quatelio.shop.entity.CheckIsProxyEntity;
import com.quatelio.shop.entity.UserProfileEntity;

/**
 * A user's profile page: the profile, whether the viewer is a proxy, the shells sent.
 */
public interface ProfileDetailView extends BaseView {

    void onUserProfile(UserProfileEntity profile);

    void onCheckIsProxy(CheckIsProxyEntity entity);

    /**
     * Shells were sent; a failure never reaches the view.
     */
    void onSendShellSuccess(BaseEntity entity);
}
