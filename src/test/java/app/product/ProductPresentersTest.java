/*
 * Drives the product presenters directly against the rule's server, recording every view callback
 * through a ViewRecorder and checking both the arguments and the exact order of calls. Each test
 * builds a presenter on rec.view, starts one load, waits on rec.await for a named callback, then
 * compares rec.calls. rec.clear() between loads keeps each order check to a single request. The
 * paging expectations follow from the server data: the featured goods fill one page of 10 and
 * leave 2 for the next.
 */
package app.product;

import static org.junit.Assert.assertEquals;

import app.product.list.ProductSearchPresenter;
import app.product.list.ProductSearchView;
import com.quatelio.shop.entity.ProductDetailEntity;
import com.quatelio.shop.entity.ProductListContentBean;
import com.quatelio.shop.entity.RecommendListBean;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.ServerRule;
import testing.ViewRecorder;

/** The app.product and app.product.list presenters' jobs against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductPresentersTest {

    @Rule public ServerRule rule = new ServerRule();

    /**
     * Maps goods to their ids so that list contents and order can be compared as plain strings.
     */
    private static List<String> ids(List<ProductDetailEntity> goods) {
        return goods.stream().map(ProductDetailEntity::getId).collect(Collectors.toList());
    }

    @Test
    public void featuredListPagesAndRecommendListEchoesType() {
        ViewRecorder<ProductListView> rec = new ViewRecorder<>(ProductListView.class);
        ProductListPresenter presenter = new ProductListPresenter(rec.view);

        // Page 1 of size 10 with the load-more flag off is a full page, so only showProductList
        // and stopRefreshing follow and no end-of-data call is made.
        presenter.loadProductList(1, 10, false);
        assertEquals(10, rec.<ProductListContentBean>await("showProductList").getContent().size());
        assertEquals(List.of("showProductList", "stopRefreshing"), rec.calls);
        rec.clear();
        // Page 2 as a load-more returns 2 goods, fewer than the 10 asked for, so the presenter
        // also reports showLoadMoreDone and then showNoMoreData, in that order.
        presenter.loadProductList(2, 10, true);
        assertEquals(2, rec.<ProductListContentBean>await("showProductList").getContent().size());
        assertEquals(List.of("showProductList", "showLoadMoreDone", "showNoMoreData"), rec.calls);

        // await yields the call's first argument and arg(name, 1) its second, so the type passed
        // in comes back first and the recommend list second.
        presenter.loadRecommend("7", "8");
        assertEquals("7", rec.await("showRecommendList"));
        List<RecommendListBean> list = rec.arg("showRecommendList", 1);
        assertEquals(List.of("101", "102", "103", "104"), list.stream().map(RecommendListBean::getId).collect(Collectors.toList()));
    }

    @Test
    public void featuredListLoadError() {
        // With the server stopped the request fails. The expected order stops refreshing before
        // the error and hides loading last, so waiting on hideLoading waits for the whole error
        // path.
        rule.server.stop();
        ViewRecorder<ProductListView> rec = new ViewRecorder<>(ProductListView.class);
        new ProductListPresenter(rec.view).loadProductList(1, 10, false);
        rec.await("hideLoading");
        assertEquals(List.of("stopRefreshing", "showLoadError", "hideLoading"), rec.calls);
    }

    @Test
    public void productListByClassPagesAndStepsBackOnEmptyPage() {
        ViewRecorder<app.product.list.ProductListView> rec = new ViewRecorder<>(app.product.list.ProductListView.class);
        app.product.list.ProductListPresenter presenter = new app.product.list.ProductListPresenter(rec.view);

        // A null class id lists all goods. false asks for the first page and true for the next
        // one.
        presenter.loadProducts(false, null);
        assertEquals(10, rec.<List<?>>await("showProducts").size());
        rec.clear();
        presenter.loadProducts(true, null);
        assertEquals(List.of("111", "112"), ids(rec.await("showProducts")));
        assertEquals(List.of("showProducts", "hideLoading", "showNoMore"), rec.calls);

        // Class 2 holds 6 goods: a short first page, then an empty page that is asked for again
        rec.clear();
        presenter.loadProducts(false, "2");
        assertEquals(6, rec.<List<?>>await("showProducts").size());
        rec.clear();
        presenter.loadProducts(true, "2");
        assertEquals(0, rec.<List<?>>await("showProducts").size());
        // The empty second page of class 2 leaves page at 1 rather than 2, which is what makes a
        // later load-more ask for page 2 again.
        assertEquals(1, presenter.page);
    }

    @Test
    public void searchByPriceRangeSortedByPrice() {
        ViewRecorder<ProductSearchView> rec = new ViewRecorder<>(ProductSearchView.class);
        ProductSearchPresenter presenter = new ProductSearchPresenter(rec.view);

        // status 3 with weightType 1: price ascending; prices in yuan are sent in cents
        presenter.loadProducts(false, null, 3, 1, "100", "150", null);
        // Exact ids and their order are asserted, so any change to the fixture prices or to the
        // sort breaks this line.
        assertEquals(List.of("102", "103", "104", "105", "106"), ids(rec.await("showProducts")));
        rec.clear();
        // Empty price strings put no bound on price, so the keyword alone narrows the result to
        // one good.
        presenter.loadProducts(false, "耳机", 3, 2, "", "", null);
        assertEquals(List.of("101"), ids(rec.await("showProducts")));
        rec.clear();
        // A keyword that matches nothing ends in showEmpty instead of a showProducts call.
        presenter.loadProducts(false, "不存在", 1, 0, "", "", null);
        rec.await("showEmpty");
    }
}
