/*
 * Lists what the draw goods screen is shown and told by its presenter. Calls made through onMain
 * and take arrive on the main thread, and only while the presenter still holds the screen.
 */
package a4;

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
 * The draw goods detail screen, told of its goods, share posts, market value and started draws.
 */
public interface LotteryProductView extends BaseView {

    void showProductDetail(DrawProductDetailBean data);

    void showBaskList(List<MineBaskInSingleBean> list);

    void showHighLowValue(CurrentHighAndLowValueEntity data);

    /**
     * Called for a failure of any of the loads; it is not told which one failed or why.
     */
    void showError();

    void hideLoading();

    void showWinner(DrawWinnerEntity data);

    void showUserWin(CurrentUserWinBean userWin, DrawWinnerEntity winner);

    void showDrawStatus(DrawStatusEntity status);

    void onStartDraw(StartDrawEntity response);

    /**
     * Arrives after the balance kept for the user has already been lowered for the numbers taken.
     */
    void onDrawSuccess(StartDrawEntity response);
}
