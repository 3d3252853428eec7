/*
 * Ties the bank picker to its view. start does nothing, so the presenter holds no state and makes
 * no request.
 */
package mvp;

import base.BasePresenter;

/**
 * Presenter of the bank picker, whose list is fixed: it has nothing to load.
 */
public class SelectBankPresenter extends BasePresenter<SelectBankView> {

    public SelectBankPresenter(SelectBankView view) {
        super(view);
    }

    @Override
    public void start() {
    }
}
