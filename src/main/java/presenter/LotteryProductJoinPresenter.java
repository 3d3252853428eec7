/*
 * Loads the data of the period detail screen and takes draw numbers for the user. Each request
 * goes to LotteryProductPresenter's shared helpers onMain or take, and what they return is added
 * to disposables. Results go to the LotteryProductJoinView, and most load failures call
 * showLoadError. loadUserInfo stores the balance in UserManager, and refreshDrawStatus picks its
 * endpoint by UserManager's login state.
 */
package presenter;

import static a4.LotteryProductPresenter.onMain;
import static a4.LotteryProductPresenter.take;

import a4.LotteryProductPresenter;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.entity.DrawWinnerEntity;

import user.UserManager;

/**
 * Loads the period detail screen (the goods, the period's status, its winner) and takes numbers
 * for the user: of this period (joinDraw) or of a new one (buyProduct).
 */
public class LotteryProductJoinPresenter extends BasePresenter<LotteryProductJoinView> {

    public LotteryProductJoinPresenter(LotteryProductJoinView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadProductDetail(String productId) {
        disposables.add(onMain(this, ApiClient.getService().getDrawGoodsDetail(productId),
                data -> getView().showProductDetail(data), error -> getView().showLoadError()));
    }

    /**
     * The period's status; logged in, it also tells whether the user joined.
     */
    public void refreshDrawStatus(String periodId) {
        // Logged in, the auth status call is used. Otherwise the public one is used, whose answer
        // can't say whether the user joined.
        disposables.add(onMain(this, UserManager.getInstance().isLogin()
                        ? ApiClient.getService().getPeriodAuthStatus(periodId)
                        : ApiClient.getService().getPeriodStatus(periodId),
                data -> {
                    // The root layout is hidden before the status is shown.
                    getView().hideRootLayout();
                    getView().showDrawStatus(data);
                }, error -> getView().showLoadError()));
    }

    /**
     * Reads the user's 云朵 into the balance kept for the user.
     */
    public void loadUserInfo() {
        // Stores getShellAmount as the balance. A failure is ignored and the old balance kept.
        disposables.add(onMain(this, ApiClient.getService().getFundInfo(),
                data -> UserManager.getInstance().setBalance(data.getShellAmount()), error -> {
                }));
    }

    public void loadWinnerInfo(String periodId) {
        disposables.add(onMain(this, ApiClient.getService().getPeriodWinner(periodId),
                data -> getView().onWinnerResult(data), error -> getView().showLoadError()));
    }

    /**
     * Whether the user won the period, passed on with its winner.
     */
    public void loadWinnerDetail(String periodId, DrawWinnerEntity winner) {
        // winner is handed back unchanged with the answer, so the view gets both together.
        disposables.add(onMain(this, ApiClient.getService().getCurrentUserWin(periodId),
                data -> getView().onWinnerState(data, winner), error -> getView().showLoadError()));
    }

    /**
     * Takes num numbers of a new period of the goods, drawn time minutes from now.
     */
    public void buyProduct(String productId, String num, String time) {
        // num and time go as strings. For example, num "5" and time "30" take 5 numbers of a
        // period drawn 30 minutes from now.
        RequestParams params = new RequestParams().put("goodsId", productId).put("number", num).put("periodTime", time);
        // Failures are left to take, as no error handler is passed here.
        disposables.add(take(this, ApiClient.getService().startDraw(params.build()), entity -> getView().onJoinSuccess(entity)));
    }

    /**
     * Takes num numbers of the period.
     */
    public void joinDraw(String periodId, String num) {
        RequestParams params = new RequestParams().put("periodId", periodId).put("number", num);
        // As in buyProduct, a failure is left to take; success goes to onParticipateSuccess
        // instead of onJoinSuccess.
        disposables.add(take(this, ApiClient.getService().joinDraw(params.build()), entity -> getView().onParticipateSuccess(entity)));
    }

    public void addWish(String goodsId) {
        // The wish request is built by LotteryProductPresenter; only its disposable is kept here.
        disposables.add(LotteryProductPresenter.wish(goodsId));
    }
}
