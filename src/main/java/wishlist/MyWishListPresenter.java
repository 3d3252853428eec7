/*
 * Loads the wish list in pages of ten, starts draws for the selected wishes after checking the
 * user's balance, and deletes wishes, reporting each result to MyWishListView. Each request runs
 * on an io thread and answers on the main thread, and its subscription goes into the inherited
 * disposables. The page field is the only state, and it moves forward only when a page arrives.
 */
package wishlist;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.MyWishSubListEntity;
import com.quatelio.shop.popup.SystemMessagePopup;

import android.view.Gravity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;

import user.UserManager;
import utils.ToastUtils;

/**
 * The wish list: pages of wishes, draws started for the selected ones, deletes.
 */
public class MyWishListPresenter extends BasePresenter<MyWishListView> {

    /**
     * A page shorter than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 10;

    /** The last page loaded. */
    private int page;

    public MyWishListPresenter(MyWishListView view) {
        super(view);
    }

    /**
     * Loads the first page, or the next one. Each wish starts with the goods' least buy count.
     */
    public void loadWishList(boolean isLoadMore) {
        // A failed load-more leaves page unchanged, so the same page is asked for next time.
        // Example: after page 2, load-more requests 3; if that fails, page stays 2.
        int next = isLoadMore ? page + 1 : 1;
        disposables.add(ApiClient.getService()
                .getWishlist(next, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    page = next;
                    List<MyWishSubListEntity> list = entity.getContent();
                    for (MyWishSubListEntity wish : list) {
                        // Example: a sale condition of 5 starts the count at 5, while 0 or less
                        // starts it at 1.
                        wish.setLocalBuyCount(Math.max(1, wish.getGoods().getSaleCondition()));
                    }
                    // An empty first page shows the empty state and skips the load-more calls; an
                    // empty later page still goes to showWishList and then loadMoreEnd.
                    if (!isLoadMore && list.isEmpty()) {
                        getView().showEmpty();
                        return;
                    }
                    getView().showWishList(list, isLoadMore);
                    // Example: 7 wishes end paging, while exactly 10 allow another request, which
                    // may come back empty.
                    if (list.size() < PAGE_SIZE) {
                        getView().loadMoreEnd();
                    } else {
                        getView().loadMoreComplete();
                    }
                }, error -> getView().onLoadFailed()));
    }

    /**
     * Starts a draw of each selected wish's goods for its count, the value taken the cycle
     * minutes after the start. Costs one 云朵 a number: with too few the user is led to buy more.
     */
    public void joinDraw(List<MyWishSubListEntity> wishes, String cycle) {
        List<Map<String, Object>> joins = new ArrayList<>();
        long cost = 0;
        // Only selected wishes join, and each costs its local count. Example: counts 3 and 2 cost
        // 5, so a balance of 4 shows the shortage popup and sends no request.
        for (MyWishSubListEntity wish : wishes) {
            if (wish.isSelect()) {
                Map<String, Object> join = new HashMap<>();
                join.put("goodsId", wish.getGoods().getId());
                join.put("number", wish.getLocalBuyCount());
                joins.add(join);
                cost += wish.getLocalBuyCount();
            }
        }
        if (cost > UserManager.getInstance().getBalance()) {
            showCloudShortage();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("periodTime", cycle);
        // The joins become a JSON array of objects with goodsId and number.
        params.put("joins", new JSONArray(joins));
        disposables.add(ApiClient.getService()
                .batchStartDraw(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> getView().onDrawSuccess(list),
                        error -> ToastUtils.show(BaseApplication.getInstance().getString(R.string.join_failed))));
    }

    public void deleteWish(String ids) {
        RequestParams params = new RequestParams();
        // The ids string is sent and handed back unchanged to onDeleteSuccess.
        params.put("ids", ids);
        disposables.add(ApiClient.getService()
                .removeWishlist(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> getView().onDeleteSuccess(ids),
                        error -> ToastUtils.show(BaseApplication.getInstance().getString(R.string.load_failed))));
    }

    private void showCloudShortage() {
        SystemMessagePopup popup = new SystemMessagePopup(getContext());
        popup.setContent(getContext().getString(R.string.cloud_not_enough));
        popup.setConfirmText(getContext().getString(R.string.get_cloud));
        // The confirm button closes the popup before routing to the buy list.
        popup.setOnConfirmListener(v -> {
            popup.dismiss();
            ARouter.getInstance().build("/point/buy/list").navigation();
        });
        popup.setPopupGravity(Gravity.CENTER).showPopupWindow();
    }

    /**
     * Does nothing; the screen starts loading by calling loadWishList.
     */
    @Override
    public void start() {
    }
}
