/*
 * Runs keyword product searches for a ProductSearchView, ten results per page, and keeps a search
 * history in app preferences. loadProducts turns the sort choice into an ascending flag and scales
 * the price bounds. It then requests the page on the IO scheduler and hands results to the view on
 * the main thread, hiding the loading dialog on both success and error. The page counter is reset
 * on a fresh search, advanced on load-more, and rolled back when a later page fails.
 * saveSearchHistory does not touch the request path.
 */
package app.product.list;

import api.ApiClient;

import io.reactivex.functions.Consumer;

import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.entity.ProductListEntity;

import java.util.ArrayList;
import java.util.List;

import loading.LoadingHelper;

import base.BasePresenter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import utils.StringUtils;

public class ProductSearchPresenter extends BasePresenter<ProductSearchView> {

    public int page = 1;

    public ProductSearchPresenter(final ProductSearchView view) {
        super(view);
    }

    public void loadProducts(final boolean loadMore, String keyword, int searchCondition, int priceOrder, String lowestPrice, String highestPrice, String sort) {
        if (!loadMore) {
            // Only a fresh search shows the loading dialog, but both result callbacks hide it.
            LoadingHelper.show(getContext(), false);
        }
        boolean asc;
        // asc is true only when searchCondition is 3 and priceOrder is 0 or 1.
        if (3 == searchCondition) {
            if (0 == priceOrder || 1 == priceOrder) {
                asc = true;
            } else
                asc = false;
        } else
            asc = false;
        if (!loadMore)
            this.page = 1;
        else
            this.page++;
        // prices are sent multiplied by 100
        if (!StringUtils.isEmpty(lowestPrice)) {
            // For example "25" becomes "2500"; text that is not a whole number, such as "9.5",
            // makes Integer.parseInt throw NumberFormatException before any request is made.
            lowestPrice = String.valueOf(Integer.parseInt(lowestPrice) * 100);
        }
        if (!StringUtils.isEmpty(highestPrice)) {
            highestPrice = String.valueOf(Integer.parseInt(highestPrice) * 100);
        }
        disposables.add(ApiClient.getService().searchGoods(page, 10, keyword, searchCondition, asc, lowestPrice, highestPrice).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ProductListEntity>() {
            @Override
            public void accept(ProductListEntity entity) {
                LoadingHelper.hide();
                if (null == getView()) {
                    return;
                }

                if (0 == entity.getContent().size() && 1 == page)
                    view.showEmpty();
                else
                    view.showProducts(entity.getContent(), loadMore);

                if (1 < page) {
                    view.hideLoading();
                }
                // Fewer than the ten requested results means there are no further pages.
                if (entity.getContent().size() < 10)
                    view.showNoMore();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LoadingHelper.hide();
                if (null != getView())
                    getView().showError();
                if (1 < page) {
                    page--;
                }
            }
        }));
    }

    @Override
    public void start() {

    }

    /**
     * Stores up to ten distinct keywords, newest first, as a single string joined by "@#@". A
     * repeated keyword moves to the front instead of appearing twice.
     */
    public void saveSearchHistory(String keyword) {
        if (keyword == null || "".equals(keyword))
            return;
        String history = BaseApplication.getPreference("searchHistory", "");
        if ("".equals(history))
            BaseApplication.putPreference("searchHistory", keyword);
        else {
            String[] split = history.split("@#@");
            List<String> list = new ArrayList();
            for (int i = 0; i < split.length; i++) {
                if (!keyword.equals(split[i]))
                    list.add(split[i]);
            }
            list.add(0, keyword);
            StringBuilder stringBuilder = new StringBuilder();
            int size = list.size();
            // With ten stored keywords plus a new one the list holds 11, so the oldest is dropped.
            size = 10 < size ? 10 : size;
            for (int i = 0; i < size; i++) {
                stringBuilder.append(list.get(i) + "@#@");
            }
            BaseApplication.putPreference("searchHistory", stringBuilder.toString());
        }
    }
}
