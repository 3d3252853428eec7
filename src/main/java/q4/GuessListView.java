/*
 * Receives quiz history from GuessListPresenter: the rows, the win rate with a non-empty first
 * page, and after every shown page either onLoadMoreEnd or onLoadMoreComplete.
 */
package q4;

import base.BaseView;

import com.quatelio.shop.entity.ProfileGuessListEntity;

import java.util.List;

/**
 * A profile's quiz history list, loaded page by page.
 */
public interface GuessListView extends BaseView {

    /**
     * Rows of a page: the first page replaces the rows, a further page (append) adds to them.
     */
    void showGuessList(List<ProfileGuessListEntity.GuessHistoryEntity> list, boolean append);

    /**
     * The first page holds no quiz (or failed to load).
     */
    void showEmptyView();

    /**
     * The win rate text exactly as the server sends it.
     */
    void showWinRate(String winRate);

    /**
     * The page shown was the last one.
     */
    void onLoadMoreEnd();

    void onLoadMoreComplete();

    void onLoadMoreFailed();
}
