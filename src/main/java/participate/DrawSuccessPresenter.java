/*
 * Fetches pages of recommended draw goods, PAGE_SIZE at a time, and tells the view to show the
 * page, append it, or end the list. The caller keeps the page number and passes it in, so the
 * presenter holds no paging state.
 */
package participate;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.RecommendListBean;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the recommended draw goods of the success screens, a page at a time.
 */
public class DrawSuccessPresenter extends BasePresenter<DrawSuccessView> {

    public static final int PAGE_SIZE = 10;

    public DrawSuccessPresenter(DrawSuccessView view) {
        super(view);
    }

    /**
     * A first page without goods shows the empty view; a page shorter than PAGE_SIZE is the last.
     * A failed page ends the loading without a message, as the grid is only a suggestion.
     */
    public void loadRecommend(boolean isLoadMore, int page) {
        // A failure of any page calls loadMoreEnd, the same as a short page does.
        disposables.add(ApiClient.getService()
                .getRecommendedDrawGoods(page, PAGE_SIZE, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    List<RecommendListBean> list = bean.getContent();
                    // Only an empty first page shows the empty view. An empty later page is
                    // appended and then ends loading.
                    if (!isLoadMore && list.isEmpty()) {
                        getView().showEmpty();
                        return;
                    }
                    getView().showRecommendList(list, isLoadMore);
                    // For example, 6 goods end the list. 10 leave loading open, and the next page
                    // may then come back empty.
                    if (list.size() < PAGE_SIZE) {
                        getView().loadMoreEnd();
                    } else {
                        getView().loadMoreComplete();
                    }
                }, error -> getView().loadMoreEnd()));
    }

    @Override
    public void start() {
    }
}
