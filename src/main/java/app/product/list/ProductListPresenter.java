/*
 * Loads a category's products page by page for a ProductListView, asking for ten items per request
 * on the IO scheduler and delivering them on the Android main thread. The public page field is the
 * shared state: a fresh load resets it to 1, and load-more advances it before the request. It is
 * stepped back when a later page fails or comes back empty, so the next load-more asks for that
 * page again. Each subscription is added to the inherited disposables.
 */
package app.product.list;

import api.ApiClient;

import io.reactivex.functions.Consumer;

import com.quatelio.shop.entity.ProductListEntity;

import base.BasePresenter;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ProductListPresenter extends BasePresenter<ProductListView> {

    public int page = 1;

    public ProductListPresenter(final ProductListView view) {
        super(view);
    }

    public void loadProducts(final boolean loadMore, String classifyId) {
        if (!loadMore)
            this.page = 1;
        else
            this.page++;
        disposables.add(ApiClient.getService().getGoodsByClassify(page, 10, classifyId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ProductListEntity>() {
            @Override
            public void accept(ProductListEntity entity) {
                if (null == getView()) {
                    return;
                }

                // An empty first page shows the empty state, while an empty later page still goes
                // to showProducts with the loadMore flag.
                if (0 == entity.getContent().size() && 1 == page)
                    view.showEmpty();
                else
                    view.showProducts(entity.getContent(), loadMore);

                if (1 < page) {
                    view.hideLoading();
                    // Rolls back an empty later page, so page 3 returning nothing leaves page at
                    // 2.
                    if (0 == entity.getContent().size()) page--;
                }

                // A page shorter than the ten requested, such as 7 items, marks the end of the
                // list.
                if (entity.getContent().size() < 10)
                    view.showNoMore();

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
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
}
