package mvp;

import base.BaseView;

/**
 * The bank picker; its presenter reports nothing to it.
 */
public interface SelectBankView extends BaseView {
}
