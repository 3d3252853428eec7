package mvp;

import base.BaseView;

import com.quatelio.shop.entity.BankCardEntity;
import com.quatelio.shop.entity.BaseEntity;
import com.quatelio.shop.entity.CheckWithdrawBalanceEntity;

/**
 * The balance screen, as its presenter reports to it.
 */
public interface AccountBalanceView extends BaseView {

    /**
     * A request failed.
     */
    void onRequestError(BaseEntity entity);

    /**
     * The user's card; its id is empty when no card is bound.
     */
    void onBankCardLoaded(BankCardEntity bankCard);

    /**
     * The amount that can be withdrawn now, with its fee.
     */
    void onWithdrawChecked(CheckWithdrawBalanceEntity entity);

    /**
     * A withdrawal went through; UserManager holds the fund left.
     */
    void onWithdrawn();
}
