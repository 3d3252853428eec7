/*
 * Callbacks through which the period detail screen receives loaded data from its presenter. These
 * cover the goods detail, share posts, the latest values, the draw status, and the outcome of
 * joining or of the draw. Every method only hands data over, and none returns anything to the
 * presenter.
 */
package presenter;

import base.BaseView;

import com.quatelio.shop.entity.CurrentHighAndLowValueEntity;
import com.quatelio.shop.entity.CurrentUserWinBean;
import com.quatelio.shop.entity.DrawProductDetailBean;
import com.quatelio.shop.entity.DrawStatusEntity;
import com.quatelio.shop.entity.DrawWinnerEntity;
import com.quatelio.shop.entity.MineBaskInSingleBean;
import com.quatelio.shop.entity.StartDrawEntity;

import java.util.List;

/**
 * The period detail screen, told of the goods, the period's status and winner and the joins.
 */
public interface LotteryProductJoinView extends BaseView {

    void showProductDetail(DrawProductDetailBean item);

    void showBasket(List<MineBaskInSingleBean> list);

    void showLatestValue(CurrentHighAndLowValueEntity value);

    void showDrawStatus(DrawStatusEntity entity);

    void hideRootLayout();

    /** A new period was started with the user's numbers. */
    void onJoinSuccess(StartDrawEntity entity);

    /** The user took numbers of this period. */
    void onParticipateSuccess(StartDrawEntity entity);

    void onWinnerResult(DrawWinnerEntity entity);

    /**
     * Receives the current user's win data together with the period's winner entity in one call.
     */
    void onWinnerState(CurrentUserWinBean currentUserWin, DrawWinnerEntity entity);

    void showLoadError();
}
