package mvp;

import base.BaseView;

/**
 * The bank card form, as its presenter reports to it.
 */
public interface BindBankCardView extends BaseView {

    /**
     * The card was saved.
     */
    void onBindSuccess();
}
