/*
 * Lists what the draw home page can be told by whoever loads it: the page config, the messages,
 * the guess config, the goods being fought over, the exchange goods, the classify tags, and the
 * draw goods list. The draw goods list comes as page 1, which replaces the list, and then further
 * pages, which are appended. showLoading, finishLoadMore and finishRefresh report the state of the
 * loading itself.
 */
package lottery;

import base.BaseView;

import com.quatelio.shop.entity.BeingFoughtCenterDataBean;
import com.quatelio.shop.entity.ClassifyTagEntity;
import com.quatelio.shop.entity.ExchangeGoodsListEntity;
import com.quatelio.shop.entity.GuessConfigEntity;
import com.quatelio.shop.entity.LotteryMessageBean;
import com.quatelio.shop.entity.PageConfigEntity;
import com.quatelio.shop.entity.ProductListContentBean;

import java.util.List;

/**
 * The draw home page (LotteryIndexFragment): its config and each section it shows.
 */
public interface LotteryIndexView extends BaseView {

    void showPageConfig(PageConfigEntity pageConfig, boolean isNew);

    void showMessages(LotteryMessageBean bean);

    /** Only when guessing is open. */
    void notifyGuessConfig(GuessConfigEntity config);

    void showBeingFoughtList(BeingFoughtCenterDataBean bean);

    void showExchangeGoods(ExchangeGoodsListEntity bean);

    /** A non-empty list of tags. */
    void showClassifyTags(List<ClassifyTagEntity> tags);

    /** Page 1 of the draw goods, which replaces the list. */
    void showProductList(ProductListContentBean bean);

    /** A further page of the draw goods. */
    void appendProductList(ProductListContentBean bean);

    void showLoading();

    /** A further page failed. */
    void finishLoadMore();

    void finishRefresh();
}
