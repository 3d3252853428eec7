/*
 * Receives the pages of recommended goods from DrawSuccessPresenter.
 */
package participate;

import base.BaseView;

import com.quatelio.shop.entity.RecommendListBean;

import java.util.List;

/**
 * The screens shown after joining draws: a grid of recommended draw goods below the numbers taken.
 */
public interface DrawSuccessView extends BaseView {

    /**
     * isLoadMore: the page is added below the goods shown, else it replaces them.
     */
    void showRecommendList(List<RecommendListBean> list, boolean isLoadMore);

    /**
     * The first page came back empty.
     */
    void showEmpty();

    /**
     * A full page arrived, so more may follow.
     */
    void loadMoreComplete();

    /**
     * A short page or a failure: nothing more will load.
     */
    void loadMoreEnd();
}
