/*
 * Drives the draw goods screen. Each load sends one server request off the main thread and hands
 * the answer to the view. A draw request also lowers the balance kept for the user. Every
 * request's disposable goes into the presenter's composite, so detach cancels whatever is still
 * pending. The static helpers onMain, take, wish, spend and messageOf hold the threading and error
 * handling. They take the presenter as an argument rather than using this one, so any presenter
 * can call them.
 */
package a4;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.StartDrawEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import retrofit2.HttpException;

import user.UserManager;

import utils.ToastUtils;

/**
 * Loads the draw goods detail screen (the goods, its share posts, the market value) and starts a
 * draw of the goods for the user.
 */
public class LotteryProductPresenter extends BasePresenter<LotteryProductView> {

    public LotteryProductPresenter(LotteryProductView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadProductDetail(String productId) {
        // A failed load reaches the view only as showError(), without the error itself.
        disposables.add(onMain(this, ApiClient.getService().getDrawGoodsDetail(productId),
                data -> getView().showProductDetail(data), error -> getView().showError()));
    }

    /**
     * The first share posts of the goods.
     */
    public void loadBaskList(String goodsId) {
        disposables.add(onMain(this, ApiClient.getService().getGoodShares(1, 10, goodsId),
                data -> getView().showBaskList(data.getContent()), error -> getView().showError()));
    }

    public void loadLatestValue() {
        disposables.add(onMain(this, ApiClient.getService().getCurrentHighAndLowValue(),
                data -> getView().showHighLowValue(data), error -> getView().showError()));
    }

    public void addWish(String goodsId) {
        // The disposable is kept so detach cancels a wish still pending; its toasts do not depend
        // on the view.
        disposables.add(wish(goodsId));
    }

    /**
     * Takes number numbers of a new period of the goods, drawn time minutes from now.
     */
    public void startDraw(String productId, String number, String time) {
        RequestParams params = new RequestParams().put("goodsId", productId).put("number", number).put("periodTime", time);
        // The view hears only of success; take shows a refusal itself, as a toast.
        disposables.add(take(this, ApiClient.getService().startDraw(params.build()), entity -> getView().onDrawSuccess(entity)));
    }

    /**
     * Takes numbers: they are paid from the balance kept for the user and passed on while the
     * presenter's screen is there; a refusal is told in a toast.
     */
    public static Disposable take(BasePresenter<?> presenter, Observable<StartDrawEntity> request, Consumer<StartDrawEntity> result) {
        // Unlike onMain, the failure branch does not check the view: the toast shows whether or
        // not a screen is attached.
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // The balance is lowered before the view check, so it drops even when the
                    // screen has gone meanwhile.
                    spend(entity);
                    if (presenter.getView() != null) {
                        result.accept(entity);
                    }
                }, error -> ToastUtils.show(messageOf(error)));
    }

    /**
     * The request on io with its result on the main thread, delivered while the presenter's screen
     * is there.
     */
    public static <T> Disposable onMain(BasePresenter<?> presenter, Observable<T> request, Consumer<T> result, Consumer<Throwable> failure) {
        // Both callbacks run on the main thread, where detach also runs, so the view checks below
        // see a consistent value.
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // getView() is null once detach has run; the check drops an answer instead of
                    // calling a destroyed screen.
                    if (presenter.getView() != null) {
                        result.accept(data);
                    }
                }, error -> {
                    if (presenter.getView() != null) {
                        failure.accept(error);
                    }
                });
    }

    /**
     * Adds the draw goods to the user's wish list and tells the user.
     */
    public static Disposable wish(String goodsId) {
        return ApiClient.getService().addWishlist(new RequestParams().put("goodsId", goodsId).build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> ToastUtils.show(BaseApplication.getInstance().getString(R.string.wish_added)),
                        error -> ToastUtils.show(messageOf(error)));
    }

    /**
     * The numbers taken cost one 云朵 each, out of the balance kept for the user.
     */
    public static void spend(StartDrawEntity entity) {
        UserManager user = UserManager.getInstance();
        // getBalance() is numeric and stored back as a string, one unit per entry of getNumbers();
        // a balance of 10 with 3 numbers returned becomes "7".
        user.setBalance(String.valueOf(user.getBalance() - entity.getNumbers().size()));
    }

    /**
     * The server's message of a refused request, else the app's load failure text.
     */
    public static String messageOf(Throwable error) {
        try {
            // An HTTP error whose body is JSON with a message field gives that text, so a body of
            // {"message":"x"} gives "x". A network failure is no HttpException, so the cast
            // throws; that case falls to load_failed, as do a missing body, a body that is not
            // JSON and a missing field.
            return new JSONObject(((HttpException) error).response().errorBody().string()).getString("message");
        } catch (Exception e) {
            return BaseApplication.getInstance().getString(R.string.load_failed);
        }
    }
}
