/*
 * pageNum records the last page that loaded, so a load-more asks for the next page and any other
 * load starts over at page 1. Answers reach LotteryAllProductView on the main thread and are
 * dropped once it has detached. Categories always arrive as a new ArrayList, empty on error.
 */
package lottery;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import utils.StringUtils;
import utils.ToastUtils;

/**
 * Loads the draw goods categories and the goods of one, page by page; adds goods to the wish list.
 */
public class LotteryAllProductPresenter extends BasePresenter<LotteryAllProductView> {

    private static final int PAGE_SIZE = 10;

    private int pageNum = 1;

    public LotteryAllProductPresenter(LotteryAllProductView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadCategories() {
        disposables.add(ApiClient.getService().getDrawGoodsCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getView() != null) {
                        getView().showCategories(new ArrayList<>(list));
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().showCategories(new ArrayList<>());
                    }
                }));
    }

    /**
     * A null or empty categoryId means all goods. sortType 0 all, 1 sales, 2 new, 3 price
     * (priceOrder 1 up, 2 down).
     */
    public void loadProducts(boolean isLoadMore, String categoryId, int sortType, int priceOrder) {
        // After pages 1 and 2 have loaded, pageNum is 2 and a load-more asks for page 3; a refresh
        // asks for page 1 whatever pageNum is.
        int page = isLoadMore ? pageNum + 1 : 1;
        // An empty categoryId is sent as null. The last flag is true unless priceOrder is 2, so
        // every other value sorts up.
        disposables.add(ApiClient.getService()
                .getDrawGoodsList(page, PAGE_SIZE, StringUtils.isEmpty(categoryId) ? null : categoryId, sortType, priceOrder != 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (getView() == null) {
                        return;
                    }
                    // pageNum moves only on success, so a failed load-more is retried with the
                    // same page.
                    pageNum = page;
                    // An empty first page shows the empty view and stops, without calling
                    // endLoadMore.
                    if (page == 1 && bean.getContent().isEmpty()) {
                        getView().showEmptyView();
                        return;
                    }
                    getView().showProducts(bean.getContent(), isLoadMore);
                    // Fewer than PAGE_SIZE items marks the last page. Exactly 10 items keeps
                    // load-more on, even if nothing follows.
                    if (bean.getContent().size() < PAGE_SIZE) {
                        getView().endLoadMore();
                    } else {
                        getView().finishLoadMore();
                    }
                }, error -> {
                    if (getView() != null) {
                        // A failed load-more only ends the loading state, leaving the shown goods
                        // in place; a failed first load shows the empty view.
                        if (isLoadMore) {
                            getView().finishLoadMore();
                        } else {
                            getView().showEmptyView();
                        }
                    }
                }));
    }

    public void addWish(String goodsId) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        disposables.add(ApiClient.getService().addWishlist(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        // Failures are ignored, so only success gives feedback.
                        ToastUtils.show(getContext().getString(R.string.head_wish_success));
                    }
                }, error -> {
                }));
    }
}
