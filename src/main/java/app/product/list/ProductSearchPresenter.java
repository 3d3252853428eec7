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

/**
 * Search with filters, paged ten at a time, plus a local history of search terms.
 */
public class ProductSearchPresenter extends BasePresenter<ProductSearchView> {

    public int page = 1;

    public ProductSearchPresenter(final ProductSearchView view) {
        super(view);
    }

    public void loadProducts(final boolean loadMore, String flag, int status, int weightType, String priceOne, String priceTwo, String sort) {
        if (!loadMore) {
            // The blocking dialog appears only for a fresh search, not for loading further pages.
            LoadingHelper.show(getContext(), false);
        }
        boolean way;
        // way is true only when status is 3 and weightType is 0 or 1.
        if (3 == status) {
            if (0 == weightType || 1 == weightType) {
                way = true;
            } else
                way = false;
        } else
            way = false;
        if (!loadMore)
            this.page = 1;
        else
            this.page++;
        // prices are sent multiplied by 100
        if (!StringUtils.isEmpty(priceOne)) {
            // For example "25" becomes "2500"; text that is not an integer throws
            // NumberFormatException.
            priceOne = String.valueOf(Integer.parseInt(priceOne) * 100);
        }
        if (!StringUtils.isEmpty(priceTwo)) {
            priceTwo = String.valueOf(Integer.parseInt(priceTwo) * 100);
        }
        disposables.add(ApiClient.getService().searchGoods(page, 10, flag, status, way, priceOne, priceTwo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ProductListEntity>() {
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
                if (entity.getContent().size() < 10)
                    view.showNoMore();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LoadingHelper.hide();
                if (null != getView())
                    getView().showError();
                // A failed later page is rolled back so it can be retried.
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
     * History is one preference string of terms separated by "@#@", newest first, at most 10.
     */
    public void saveSearchHistory(String flag) {
        // Null or empty terms are not saved.
        if (flag == null || "".equals(flag))
            return;
        String str = BaseApplication.getPreference("searchHistory", "");
        if ("".equals(str))
            BaseApplication.putPreference("searchHistory", flag);
        else {
            String[] split = str.split("@#@");
            List<String> list = new ArrayList();
            for (int i = 0; i < split.length; i++) {
                // Removes an earlier copy of the term so it is stored only once, at the front.
                if (!flag.equals(split[i]))
                    list.add(split[i]);
            }
            list.add(0, flag);
            StringBuilder stringBuilder = new StringBuilder();
            int size = list.size();
            // With history "a@#@b@#@" and term "b", the result is "b@#@a@#@".
            size = 10 < size ? 10 : size;
            for (int i = 0; i < size; i++) {
                stringBuilder.append(list.get(i) + "@#@");
            }
            BaseApplication.putPreference("searchHistory", stringBuilder.toString());
        }
    }
}
