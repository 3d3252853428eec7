/*
 * Loads quiz history ten rows a page for GuessListView. loadGuessList chooses the page from
 * pageNum, which changes only after a successful response. showPage treats a first page
 * differently from a further one: a first page shows either the empty view or the win rate
 * followed by the rows, while a further page is appended. After every shown page it tells the view
 * whether the server marked that page as the last.
 */
package q4;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.ProfileGuessListEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads a profile's quiz history (GET /personal/latestQuiz) page by page.
 */
public class GuessListPresenter extends BasePresenter<GuessListView> {

    private static final int PAGE_SIZE = 10;

    /**
     * The last page loaded, counted from 1.
     */
    private int pageNum;

    public GuessListPresenter(GuessListView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    /**
     * The first page, or with loadMore the page after the last one loaded; userId null is the
     * viewer's own history.
     */
    public void loadGuessList(String userId, boolean loadMore) {
        // For example, pageNum 3 with loadMore asks for page 4; a failure leaves pageNum at 3, so
        // a retry asks for page 4 again.
        int page = loadMore ? pageNum + 1 : 1;
        disposables.add(ApiClient.getService().getLatestQuizzes(userId, page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        pageNum = page;
                        showPage(result, loadMore);
                    }
                }, error -> {
                    // A failed further page is reported through onLoadMoreFailed, while a failed
                    // first page shows the empty view, just as an empty first page does.
                    if (getView() != null) {
                        if (loadMore) {
                            getView().onLoadMoreFailed();
                        } else {
                            getView().showEmptyView();
                        }
                    }
                }));
    }

    private void showPage(ProfileGuessListEntity result, boolean loadMore) {
        // An empty first page returns before the win rate and end-of-list calls. An empty further
        // page still goes through showGuessList and the isLast check.
        if (!loadMore && result.getContent().isEmpty()) {
            getView().showEmptyView();
            return;
        }
        if (!loadMore) {
            getView().showWinRate(result.getWinRate());
        }
        getView().showGuessList(result.getContent(), loadMore);
        // The end of the list follows the server's isLast flag, not the row count.
        if (result.isLast()) {
            getView().onLoadMoreEnd();
        } else {
            getView().onLoadMoreComplete();
        }
    }
}
