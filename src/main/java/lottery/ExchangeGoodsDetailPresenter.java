/*
 * loadGoods fetches one goods and passes it to the view. exchange posts goodsId, addressId and an
 * integer quantity, then reports success with that count, or failure. Both run off the main
 * thread, answer on it, and skip the view once it has detached.
 */
package lottery;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an exchange goods and makes its exchange order.
 */
public class ExchangeGoodsDetailPresenter extends BasePresenter<ExchangeGoodsDetailView> {

    public ExchangeGoodsDetailPresenter(ExchangeGoodsDetailView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadGoods(String goodsId) {
        disposables.add(ApiClient.getService().getExchangeGoodsDetail(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(goods -> {
                    if (getView() != null) {
                        getView().showGoods(goods);
                    }
                }, error -> {
                }));
    }

    public void exchange(String goodsId, String addressId, String count) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        params.put("addressId", addressId);
        // count must be a decimal integer string. parseInt runs before any request and throws
        // NumberFormatException otherwise; "3" sends quantity 3 and reports 3 on success.
        params.put("quantity", Integer.parseInt(count));
        disposables.add(ApiClient.getService().createExchangeOrder(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().onExchanged(Integer.parseInt(count));
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().onExchangeFailed();
                    }
                }));
    }
}
