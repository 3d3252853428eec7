package n4;

import base.BaseView;

/**
 * The account deletion screen as its presenter reports to it.
 */
public interface DeleteAccountView extends BaseView {

    /** The server deleted the account. */
    void onAccountDeleted();
}
